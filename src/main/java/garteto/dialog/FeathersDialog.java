/*
 * Shows a fullscreen shop of four real-money feather packages, and starts a store purchase through
 * BirdGame's billingManager when a buy button is tapped. The constructors store the package table
 * and product ids in static fields, fill the rows on markets "2" and "5", then apply discount
 * styling. onClick reads those same static fields, so the values from the most recently built
 * instance apply to every open instance. Every close goes through the overridden dismiss, which
 * re-enables the ShuffleBoard.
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
import garteto.manager.FeatherManager;
import garteto.birds.ShuffleBoard;
import garteto.util.FontLoader;

public class FeathersDialog extends BaseDialog implements View.OnClickListener {
	
	private Activity activity;
	
	/**
	 * Default table of {feathers, price} rows. Every constructor replaces it before use, so these
	 * two-column rows never reach showDiscount, which reads a third column.
	 */
	private static int[][] feathersPackages = {
        {
            20, 2
        }, {
            50, 5
        }, {
            100, 10
        }, {
            220, 20
        }
    };
	
    /**
     * Product ids matched by index to the rows of feathersPackages: button N buys row N-1 with
     * itemIds[N-1].
     */
    private static String itemIds[];

    /**
     * Takes the packages, product ids and discount flag from the session config.
     */
    public FeathersDialog(Activity activity, int theme) {
        this(activity, theme, Session.getInstance().player.config.featherPackages, Session.getInstance().player.config.featherSkus,
                Session.getInstance().player.config.featherDiscountShown);
    }

    /** The coin shop (CoinShopDialog) passes its own packages, product ids and discount flag. */
    protected FeathersDialog(Activity activity, int theme, int[][] packages, String[] skus, boolean discount) {
        super(activity, theme);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x77000000));
        setContentView(R.layout.feathers_dialog);

        // Both fields are static, so building a second dialog replaces the table and ids that an
        // already open dialog's buttons read.
        feathersPackages = packages;
        itemIds = skus;

        // Rows and buy listeners are set only on these markets, so on other markets the buy
        // buttons are not wired.
        if(MainActivity.marketType.equalsIgnoreCase("2") || MainActivity.marketType.equalsIgnoreCase("5")) {
        	fillPackages();
        } 
        
        findViewById(R.id.btn_close).setOnClickListener(this);
        
        // Unlike BuyExtraCurrencyDialog, there is no market check here, and this dialog's own
        // onClick handles the click.
        if (Session.getInstance().player.config.showTapjoyPromo) {
        	findViewById(R.id.btn_earn_feathers).setOnClickListener(this);
        } else {
            findViewById(R.id.btn_earn_feathers).setVisibility(View.INVISIBLE);
        }
        
        ((TextView)findViewById(R.id.petPaws)).setTypeface(FontLoader.regular(activity));
        
        ((TextView)findViewById(R.id.txt_feather1)).setTypeface(FontLoader.regular(activity));
        ((TextView)findViewById(R.id.txt_feather2)).setTypeface(FontLoader.regular(activity));
        ((TextView)findViewById(R.id.txt_feather3)).setTypeface(FontLoader.regular(activity));
        ((TextView)findViewById(R.id.txt_feather4)).setTypeface(FontLoader.regular(activity));
        
        ((TextView)findViewById(R.id.for1)).setTypeface(FontLoader.regular(activity));
        ((TextView)findViewById(R.id.for2)).setTypeface(FontLoader.regular(activity));
        ((TextView)findViewById(R.id.for3)).setTypeface(FontLoader.regular(activity));
        ((TextView)findViewById(R.id.for4)).setTypeface(FontLoader.regular(activity));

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
		
		// The discount flag comes from the caller, but the badge flag is always read from the
		// session config.
		showDiscount(discount, Session.getInstance().player.config.discountBadgeShown);
	}
    
    /**
     * With discount on, each price is struck through and turned red, and its label shows "$" plus
     * column 2. For example, a row {100, 10, 8} reads " $ 10 " struck through above "$8". With
     * discount off, the labels stay GONE as the constructor left them.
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
			
			((TextView)findViewById(R.id.txt_money_discount1)).setText("$" + String.valueOf(feathersPackages[0][2]));
			((TextView)findViewById(R.id.txt_money_discount2)).setText("$" + String.valueOf(feathersPackages[1][2]));
			((TextView)findViewById(R.id.txt_money_discount3)).setText("$" + String.valueOf(feathersPackages[2][2]));
			((TextView)findViewById(R.id.txt_money_discount4)).setText("$" + String.valueOf(feathersPackages[3][2]));
			
			if(showBadge) setDiscountBadge(Session.getInstance().player.config.discountBadgeValue);
		}
	}
    
    /**
     * 20, 30, 40 and 50 get badge images and any other value gets the transparent drawable. The
     * view is hidden only when the config's badge value is 0, not when percent has no image.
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
     * Column 0 goes to txt_featherN as a plain count, and column 1 to txt_moneyN padded as " $ N
     * ", e.g. the default row {50, 5} shows 50 and " $ 5 ". Then the loading view is hidden, the
     * list and best-value marker are shown, and the buttons are wired; btn_close is wired again,
     * as in the constructor.
     */
    private void fillPackages() {
    	
    	((TextView) findViewById(R.id.txt_money1)).setText(" $ " + String.valueOf(feathersPackages[0][1]) + " ");
        ((TextView) findViewById(R.id.txt_feather1)).setText(String.valueOf(feathersPackages[0][0]));
        ((TextView) findViewById(R.id.txt_money2)).setText(" $ " + String.valueOf(feathersPackages[1][1]) + " ");
        ((TextView) findViewById(R.id.txt_feather2)).setText(String.valueOf(feathersPackages[1][0]));
        ((TextView) findViewById(R.id.txt_money3)).setText(" $ " + String.valueOf(feathersPackages[2][1]) + " ");
        ((TextView) findViewById(R.id.txt_feather3)).setText(String.valueOf(feathersPackages[2][0]));
        ((TextView) findViewById(R.id.txt_money4)).setText(" $ " + String.valueOf(feathersPackages[3][1]) + " ");
        ((TextView) findViewById(R.id.txt_feather4)).setText(String.valueOf(feathersPackages[3][0]));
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
        // This button has a listener only when the promo flag is on, so this branch runs only
        // then.
        if (v == findViewById(R.id.btn_earn_feathers)) {
            FeatherManager.getInstance().showEarnFeathers();
        } else if (v == findViewById(R.id.btn_close)) {
            dismiss();
        } else if(MainActivity.marketType.equalsIgnoreCase("2") || MainActivity.marketType.equalsIgnoreCase("5")){
            if (v == findViewById(R.id.btn_buy1)) {
                // Passes the feather amount, not the price, together with the row's product id, so
                // itemIds needs at least four entries.
                BirdGame.getInstance().billingManager.purchase(feathersPackages[0][0], itemIds[0]);
            } else if (v == findViewById(R.id.btn_buy2)) {
                BirdGame.getInstance().billingManager.purchase(feathersPackages[1][0], itemIds[1]);
            } else if (v == findViewById(R.id.btn_buy3)) {
                BirdGame.getInstance().billingManager.purchase(feathersPackages[2][0], itemIds[2]);
            } else if (v == findViewById(R.id.btn_buy4)) {
                BirdGame.getInstance().billingManager.purchase(feathersPackages[3][0], itemIds[3]);
            }
        } 
    }

    /**
     * Every close, the close button included, passes through here, so the board is enabled again
     * before the dialog is removed.
     */
    public void dismiss() {
        ShuffleBoard.setBoardEnabled(true);
        super.dismiss();
    }
}
