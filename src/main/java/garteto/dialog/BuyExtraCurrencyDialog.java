/*
 * Shows a fullscreen shop of four packages that trade feathers for the extra currency, and
 * performs the trade inside the game. The constructor builds the window, fills the package rows
 * from the session config on markets "2" and "5", and applies discount styling. onClick maps each
 * buy button to a row and calls buyPackage. buyPackage either charges the player and shows a
 * success toast, or closes and opens FeathersDialog. Both follow-ups are posted through
 * BirdGame.runOnUiThread as the small Runnable classes BuySuccessToastTask and
 * ShowFeathersDialogTask.
 */
package garteto.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.game.ponygame.activity.MainActivity;
import com.calnoria.ponygame.R;
import garteto.manager.Session;
import garteto.manager.RewardTracker;
import garteto.stage.GameStage;
import garteto.birds.ShuffleBoard;
import garteto.util.FontLoader;

public class BuyExtraCurrencyDialog extends BaseDialog implements View.OnClickListener {

	private Activity activity;
	/**
	 * Rows are read as {extra currency amount, feather cost, discount label value}, and rows 0 to
	 * 3 are indexed. Being static, it is filled when the class loads and refreshed by each
	 * constructor, so a later config change is picked up the next time the dialog opens.
	 */
	public static int[][] packages = Session.getInstance().player.config.extraCurrencyPackages;
	/**
	 * Read once at class load; unlike packages, the constructor does not refresh it.
	 */
	public static String petExtrasText = Session.getInstance().player.config.extraCurrencyName;

	public BuyExtraCurrencyDialog(Activity activity) {
		super(activity, R.style.Theme_Transparent);
		this.activity = activity;
		// The window feature has to be requested before setContentView, which follows a few lines
		// below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 0x77000000 is black at alpha 0x77, so the game stays dimly visible behind the dialog.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x77000000));
		setContentView(R.layout.buy_extra_currency_dialog);

		packages = Session.getInstance().player.config.extraCurrencyPackages;
		extraLabels = Session.getInstance().player.config.extraOptions;

		// Package rows and buy-button listeners are set only on these markets. Elsewhere
		// fillPackages is skipped, so the buy buttons get no listener and the loading view stays
		// as the layout defines it.
		if (MainActivity.marketType.equalsIgnoreCase("2") || MainActivity.marketType.equalsIgnoreCase("5")) {
			fillPackages();
		}

		findViewById(R.id.btn_close).setOnClickListener(this);

		// The earn button gets its own listener rather than this dialog, and onClick skips it.
		// INVISIBLE hides it but keeps its space in the layout.
		if (Session.getInstance().player.config.showTapjoyPromo && MainActivity.marketType.equals("2")) {
			findViewById(R.id.btn_earn_feathers).setOnClickListener( new EarnFeathersClickListener(this));
		} else {
			findViewById(R.id.btn_earn_feathers).setVisibility(View.INVISIBLE);
		}

		((TextView)findViewById(R.id.petExtras)).setTypeface(FontLoader.regular(activity));
		((TextView)findViewById(R.id.petExtras)).setText(petExtrasText);
		((TextView)findViewById(R.id.txt_extra1)).setTypeface(FontLoader.regular(activity));
		((TextView)findViewById(R.id.txt_extra2)).setTypeface(FontLoader.regular(activity));
		((TextView)findViewById(R.id.txt_extra3)).setTypeface(FontLoader.regular(activity));
		((TextView)findViewById(R.id.txt_extra4)).setTypeface(FontLoader.regular(activity));

		((TextView)findViewById(R.id.for1)).setTypeface(FontLoader.regular(activity));
		((TextView)findViewById(R.id.for2)).setTypeface(FontLoader.regular(activity));
		((TextView)findViewById(R.id.for3)).setTypeface(FontLoader.regular(activity));
		((TextView)findViewById(R.id.for4)).setTypeface(FontLoader.regular(activity));

		((TextView)findViewById(R.id.hint)).setTypeface(FontLoader.regular(activity));

		((TextView)findViewById(R.id.txt_money1)).setTypeface(FontLoader.regular(activity));
		((TextView)findViewById(R.id.txt_money2)).setTypeface(FontLoader.regular(activity));
		((TextView)findViewById(R.id.txt_money3)).setTypeface(FontLoader.regular(activity));
		((TextView)findViewById(R.id.txt_money4)).setTypeface(FontLoader.regular(activity));

		((TextView)findViewById(R.id.btn_buy1)).setTypeface(FontLoader.regular(activity));
		((TextView)findViewById(R.id.btn_buy2)).setTypeface(FontLoader.regular(activity));
		((TextView)findViewById(R.id.btn_buy3)).setTypeface(FontLoader.regular(activity));
		((TextView)findViewById(R.id.btn_buy4)).setTypeface(FontLoader.regular(activity));
		
		((TextView)findViewById(R.id.txt_money_discount1)).setVisibility(View.GONE);
		((TextView)findViewById(R.id.txt_money_discount2)).setVisibility(View.GONE);
		((TextView)findViewById(R.id.txt_money_discount3)).setVisibility(View.GONE);
		((TextView)findViewById(R.id.txt_money_discount4)).setVisibility(View.GONE);
		
		// The discount labels were set GONE just above, so they appear only when showDiscount
		// receives a true flag.
		showDiscount(Session.getInstance().player.config.extraCurrencyDiscountShown, Session.getInstance().player.config.discountBadgeShown);
		 
	}
	
	/**
	 * With discount on, each cost is struck through and turned red, and the discount label under
	 * it shows column 2 of its row, with no currency sign. With discount off nothing changes, so
	 * the labels stay GONE. Every row needs at least three entries when this runs with a true
	 * flag.
	 */
	public void showDiscount(boolean discount, boolean showBadge){
		if(discount){
			((TextView)findViewById(R.id.txt_money1)).setPaintFlags(((TextView)findViewById(R.id.txt_money1)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			((TextView)findViewById(R.id.txt_money2)).setPaintFlags(((TextView)findViewById(R.id.txt_money2)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			((TextView)findViewById(R.id.txt_money3)).setPaintFlags(((TextView)findViewById(R.id.txt_money3)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			((TextView)findViewById(R.id.txt_money4)).setPaintFlags(((TextView)findViewById(R.id.txt_money4)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			
			((TextView)findViewById(R.id.txt_money1)).setTextColor(Color.rgb(204, 0, 0));
			((TextView)findViewById(R.id.txt_money2)).setTextColor(Color.rgb(204, 0, 0));
			((TextView)findViewById(R.id.txt_money3)).setTextColor(Color.rgb(204, 0, 0));
			((TextView)findViewById(R.id.txt_money4)).setTextColor(Color.rgb(204, 0, 0));
			
			((TextView)findViewById(R.id.txt_money_discount1)).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.txt_money_discount2)).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.txt_money_discount3)).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.txt_money_discount4)).setVisibility(View.VISIBLE);
			
			((TextView)findViewById(R.id.txt_money_discount1)).setTypeface(FontLoader.regular(activity), Typeface.BOLD);
			((TextView)findViewById(R.id.txt_money_discount2)).setTypeface(FontLoader.regular(activity), Typeface.BOLD);
			((TextView)findViewById(R.id.txt_money_discount3)).setTypeface(FontLoader.regular(activity), Typeface.BOLD);
			((TextView)findViewById(R.id.txt_money_discount4)).setTypeface(FontLoader.regular(activity), Typeface.BOLD);
			
			((TextView)findViewById(R.id.txt_money_discount1)).setText(String.valueOf(packages[0][2]));
			((TextView)findViewById(R.id.txt_money_discount2)).setText(String.valueOf(packages[1][2]));
			((TextView)findViewById(R.id.txt_money_discount3)).setText(String.valueOf(packages[2][2]));
			((TextView)findViewById(R.id.txt_money_discount4)).setText(String.valueOf(packages[3][2]));
			
			// The badge image is set only when showBadge is true; otherwise the badge keeps
			// whatever background the layout gives it.
			if(showBadge) setDiscountBadge(Session.getInstance().player.config.discountBadgeValue);
		}
	}

	/**
	 * Only 20, 30, 40 and 50 have badge images, and any other value, e.g. 25, gets the transparent
	 * drawable. The view is hidden only when the config badge value is 0, so 25 leaves an empty
	 * but visible badge.
	 */
	public void setDiscountBadge(int percent){
		switch(percent){
		case 20: ((ImageView)findViewById(R.id.discountBadge)).setBackgroundResource(R.drawable.discount_20); break;
		case 30:((ImageView)findViewById(R.id.discountBadge)).setBackgroundResource(R.drawable.discount_30); break;
		case 40: ((ImageView)findViewById(R.id.discountBadge)).setBackgroundResource(R.drawable.discount_40); break;
		case 50: ((ImageView)findViewById(R.id.discountBadge)).setBackgroundResource(R.drawable.discount_50); break;
		default: ((ImageView)findViewById(R.id.discountBadge)).setBackgroundResource(R.drawable.transparent); break;
		}
		if(Session.getInstance().player.config.discountBadgeValue == 0) ((ImageView)findViewById(R.id.discountBadge)).setVisibility(View.INVISIBLE);
	}

	/**
	 * Set from config.extraOptions by each constructor.
	 */
	private static String[] extraLabels;

	/**
	 * Column 1 goes to txt_moneyN and column 0 to txt_extraN, e.g. a row {100, 10, 8} shows 10 as
	 * the cost and 100 as the amount. Then the loading view is swapped for the list and the buy
	 * buttons are wired. btn_close is wired again here, repeating the constructor's setting.
	 */
	private void fillPackages() {
		((TextView) findViewById(R.id.txt_money1)).setText(String.valueOf(packages[0][1]));
		((TextView) findViewById(R.id.txt_extra1)).setText(String.valueOf(packages[0][0]));
		((TextView) findViewById(R.id.txt_money2)).setText(String.valueOf(packages[1][1]));
		((TextView) findViewById(R.id.txt_extra2)).setText(String.valueOf(packages[1][0]));
		((TextView) findViewById(R.id.txt_money3)).setText(String.valueOf(packages[2][1]));
		((TextView) findViewById(R.id.txt_extra3)).setText(String.valueOf(packages[2][0]));
		((TextView) findViewById(R.id.txt_money4)).setText(String.valueOf(packages[3][1]));
		((TextView) findViewById(R.id.txt_extra4)).setText(String.valueOf(packages[3][0]));
		findViewById(R.id.btn_close).setOnClickListener(this);
		findViewById(R.id.loading).setVisibility(View.GONE);
		findViewById(R.id.scrollView1).setVisibility(View.VISIBLE);
		findViewById(R.id.bestValue).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_buy1).setOnClickListener(this);
		findViewById(R.id.btn_buy2).setOnClickListener(this);
		findViewById(R.id.btn_buy3).setOnClickListener(this);
		findViewById(R.id.btn_buy4).setOnClickListener(this);
	}

	public void onClick(View v) {
		// Clicks from the earn button are handled by EarnFeathersClickListener, so they are
		// skipped here.
		if (v != findViewById(R.id.btn_earn_feathers)) {
			if (v == findViewById(R.id.btn_close)) {
				dismiss();
			} else if (MainActivity.marketType.equalsIgnoreCase("2") || MainActivity.marketType.equalsIgnoreCase("5") ) {
				if (v == findViewById(R.id.btn_buy1)) {
					// The arguments are cost then amount, the reverse of the row's column order.
					buyPackage(packages[0][1], packages[0][0]);
				} else {
					if (v == findViewById(R.id.btn_buy2)) {
						buyPackage(packages[1][1], packages[1][0]);
					} else if (v == findViewById(R.id.btn_buy3)) {
						buyPackage(packages[2][1], packages[2][0]);
					} else if (v == findViewById(R.id.btn_buy4)) {
						buyPackage(packages[3][1], packages[3][0]);
					}
				}
			}
		}
	}

	// Pays with feathers when there are enough, otherwise offers the feathers dialog
	public void buyPackage(int cost, int items) {
		// The >= test lets a player with exactly the cost buy, e.g. 10 feathers for a 10-feather
		// package leaves 0.
		if (Session.getInstance().player.feathers >= cost) {
			// The first call gets the cost negated, e.g. -10, and the second call gets the package
			// amount. Both calls are made before the counter label refreshes and the dialog
			// closes.
			RewardTracker.getInstance().applyReward(23, Integer.valueOf(-cost),
					false);
			RewardTracker.getInstance().applyReward(24, Integer.valueOf(items),
					false);
			// Adds the cost to GameStage's running total of feathers spent.
			GameStage.instance.feathersSpent += cost;
			// Refreshes the on-board counter after the balance changed.
			ShuffleBoard.updateCounterLabel();
			dismiss();
			// The toast is posted to the UI thread after this dialog has closed.
			BirdGame.getInstance().runOnUiThread(new BuySuccessToastTask(this));
		} else {
			// Closing first means only the new FeathersDialog is left on screen.
			dismiss();
			BirdGame.getInstance().runOnUiThread(new ShowFeathersDialogTask(this));
		}
	}

}
