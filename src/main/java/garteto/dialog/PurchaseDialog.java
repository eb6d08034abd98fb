package garteto.dialog;

import android.content.Context;
import android.view.View;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import garteto.actors.ItemActor;
import garteto.manager.Session;
import garteto.manager.RewardTracker;
import garteto.model.PurchaseInfo;

/**
 * Asks the player to pay for the Easter item just placed in the cage (item, claimed by info's user
 * at info's time): OK pays the configured claim price in feathers on the game loop, or opens the
 * feathers shop when they are too few.
 */
public class PurchaseDialog extends ConfirmDialog implements View.OnClickListener {

	final ItemActor item;
	final PurchaseInfo info;

	public PurchaseDialog(Context context, ItemActor item, PurchaseInfo info) {
		super(context);
		this.item = item;
		this.info = info;
		setMessage(context.getString(R.string.confirm_item_claim, Session.getInstance().player.config.easterClaimFeather))
				.setLeftButton(R.string.ok, this)
				.setRightButton(R.string.cancel, this);
	}

	public void onClick(View view) {
		dismiss();
		if (view.getId() != R.id.btnSkip) {
			return;
		}
		final int price = Session.getInstance().player.config.easterClaimFeather;
		if (Session.getInstance().player.feathers < price) {
			new FeathersDialog(BirdGame.getInstance().mainActivity, R.style.Theme_Transparent).show();
			return;
		}
		BirdGame.getInstance().postToGameLoop(new Runnable() {
			public void run() {
				RewardTracker.getInstance().applyReward(23, -price, false);
			}
		});
	}
}
