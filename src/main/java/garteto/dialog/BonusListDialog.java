/*
 * A full-screen Android dialog with a dimmed background builds one button per Bonus in the given
 * list, each tagged with its bonus. Any tap closes the dialog. The close button stops there, while
 * a bonus button removes that bonus from the shared list and then posts the reward and the basket
 * change to the game loop.
 */
package garteto.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.game.ponygame.activity.MainActivity;
import com.calnoria.ponygame.R;

import garteto.actors.BasketItem;
import garteto.manager.RewardTracker;
import garteto.model.Bonus;
import garteto.util.FontLoader;

import java.util.ArrayList;

/**
 * The bonuses of a basket in the player's own cage, one button each. Taking one pays its coins,
 * experience and feathers (RewardTracker 12) and takes a basket away, on the game loop.
 */
public class BonusListDialog extends BaseDialog implements View.OnClickListener {

	private final BasketItem basket;
	private final ArrayList bonuses;

	public BonusListDialog(MainActivity activity, ArrayList bonuses, BasketItem basket) {
		super(activity, R.style.Theme_Transparent);
		this.basket = basket;
		this.bonuses = bonuses;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 0x77000000 is black at alpha 0x77 (119 of 255), dimming the game behind the dialog.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x77000000));
		setContentView(R.layout.bonus_list_dialog);
		((TextView) findViewById(R.id.txt_title)).setTypeface(FontLoader.bold(activity));
		findViewById(R.id.btn_close).setOnClickListener(this);

		LinearLayout list = (LinearLayout) findViewById(R.id.bonus_list);
		// A null list leaves only the title and the close button.
		for (int i = 0; bonuses != null && i < bonuses.size(); i++) {
			Bonus bonus = (Bonus) bonuses.get(i);
			Button button = new Button(activity);
			button.setTypeface(FontLoader.regular(activity));
			button.setText(activity.getString(R.string.bonus_text, bonus.reward.coins, bonus.reward.exp, bonus.reward.feathers));
			// The tag carries the bonus to onClick, which reads it back from the tapped view.
			button.setTag(bonus);
			button.setOnClickListener(this);
			list.addView(button);
		}
	}

	public void onClick(View view) {
		dismiss();
		if (view.getId() == R.id.btn_close) {
			return;
		}
		final Bonus bonus = (Bonus) view.getTag();
		// a taken bonus is gone from the basket
		bonuses.remove(bonus);
		// The reward and the basket count are applied on the game loop, not on this UI click
		// thread.
		BirdGame.getInstance().postToGameLoop(new Runnable() {
			public void run() {
				RewardTracker.getInstance().applyReward(12, bonus, true);
				basket.changeCount(-1);
			}
		});
	}
}
