package garteto.manager;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.api.ApiClient;
import garteto.loading.GameplayScreen;
import garteto.model.CombineRecipe;

import org.json.JSONObject;

/**
 * The answer to a claimed roulette combination: the granted bird or item ("parrot" or "item",
 * with "resources") is added as a gift item is, and the sync ends. Either answer hides the progress
 * indicator; a failure shows error dialog 0.
 */
class SyncBatchCallback implements ApiClient.LoadCallback {
	final RouletteGoods repository;
	private final CombineRecipe batch;

	SyncBatchCallback(RouletteGoods repository, CombineRecipe batch) {
		this.repository = repository;
		this.batch = batch;
	}

	@Override
	public void onSuccess(JSONObject json) {
		BirdGame.getInstance().mainActivity.hideProgress();
		GameplayScreen.instance.handleItem(json);
		repository.endSync();
	}

	@Override
	public void onError(String response, Exception e) {
		BirdGame.getInstance().mainActivity.hideProgress();
		BirdGame.getInstance().showErrorDialogAsync(0, "claim of combination " + batch.id + " failed: " + response, true);
	}
}
