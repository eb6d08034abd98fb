package garteto.dialog;

import android.os.Bundle;
import android.view.View;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import garteto.actors.PonyActor;
import garteto.api.ApiClient;
import garteto.manager.Session;
import garteto.manager.RewardTracker;
import garteto.stage.GameStage;

/**
 * UI thread: asks whether to speed up the hatching of the egg panel's pony (bundle key
 * "user.bird.id") for the player's speed-up price in coins. Yes pays them (RewardTracker 4) and
 * takes the configured speed-up time (seconds) off its countdown on the game loop, and tells the
 * server; too few coins open the coin shop instead.
 */
class SpeedupTask implements Runnable, View.OnClickListener {

	final BirdDialog dialog;
	private final Bundle data;
	private ConfirmDialog confirm;

	SpeedupTask(BirdDialog dialog, Bundle data) {
		this.dialog = dialog;
		this.data = data;
	}

	public void run() {
		confirm = new ConfirmDialog(BirdGame.getInstance().mainActivity)
				.setMessage(BirdGame.getInstance().mainActivity.getString(R.string.confirm_speed_up, Session.getInstance().player.speedUpCost))
				.setLeftButton(R.string.ok, this)
				.setRightButton(R.string.cancel, this);
		confirm.show();
	}

	public void onClick(View view) {
		confirm.dismiss();
		if (view.getId() != R.id.btnSkip) {
			return;
		}
		if (Session.getInstance().player.coins < Session.getInstance().player.speedUpCost) {
			new CoinShopDialog(BirdGame.getInstance().mainActivity, R.style.Theme_Transparent).show();
			return;
		}
		final String birdId = data.getString("user.bird.id");
		BirdGame.getInstance().postToGameLoop(new Runnable() {
			public void run() {
				PonyActor bird = GameStage.instance.findBirdById(birdId);
				if (bird != null) {
					RewardTracker.getInstance().applyReward(4);
					int cut = (int) Session.getInstance().player.config.speedUpTime;
					// the grow timer the stage counts down each second and the panel shows
					bird.pony.growTimer = Math.max(0, bird.pony.growTimer - cut);
					ApiClient.speedUp(birdId, null);
				}
			}
		});
	}
}
