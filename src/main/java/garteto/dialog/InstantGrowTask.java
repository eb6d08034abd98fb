package garteto.dialog;

import android.os.Bundle;
import android.view.View;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import garteto.actors.PonyActor;
import garteto.manager.Session;
import garteto.manager.RewardTracker;
import garteto.stage.GameStage;

/**
 * UI thread: asks whether to let the young pony in the bundle ("user.bird.id") grow up now for the
 * configured feathers. Yes pays them (RewardTracker 13) and makes the pony an adult on the game
 * loop; too few feathers open the feathers shop instead.
 */
class InstantGrowTask implements Runnable, View.OnClickListener {

	final BirdDialog dialog;
	private final Bundle data;
	private ConfirmDialog confirm;

	InstantGrowTask(BirdDialog dialog, Bundle data) {
		this.dialog = dialog;
		this.data = data;
	}

	public void run() {
		int price = Session.getInstance().player.config.instantGrowFeather;
		confirm = new ConfirmDialog(BirdGame.getInstance().mainActivity)
				.setMessage(BirdGame.getInstance().mainActivity.getString(R.string.confirm_instant_grow, dialog.selectedBird.pony.name, price))
				.setLeftButton(R.string.ok, this)
				.setRightButton(R.string.cancel, this);
		confirm.show();
	}

	public void onClick(View view) {
		confirm.dismiss();
		if (view.getId() != R.id.btnSkip) {
			return;
		}
		if (Session.getInstance().player.feathers < Session.getInstance().player.config.instantGrowFeather) {
			new FeathersDialog(BirdGame.getInstance().mainActivity, R.style.Theme_Transparent).show();
			return;
		}
		final String birdId = data.getString("user.bird.id");
		BirdGame.getInstance().postToGameLoop(new Runnable() {
			public void run() {
				PonyActor bird = GameStage.instance.findBirdById(birdId);
				if (bird != null && bird.pony.growthStage != 3) {
					RewardTracker.getInstance().applyReward(13);
					GameStage.instance.changeBirdAge(bird, 3);
				}
			}
		});
	}
}
