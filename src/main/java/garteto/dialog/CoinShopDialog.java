package garteto.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calnoria.ponygame.R;
import garteto.manager.Session;

/**
 * The coin shop, the feathers shop's twin: four coin packages {coins, price, discounted price}
 * sold through billingManager with the coin product ids. Earning is offered for feathers only.
 */
public class CoinShopDialog extends FeathersDialog {

	public CoinShopDialog(Activity activity, int theme) {
		super(activity, theme, Session.getInstance().player.config.coinPackages, Session.getInstance().player.config.coinSkus,
				Session.getInstance().player.config.coinDiscountShown);
		((TextView) findViewById(R.id.petPaws)).setText(R.string.label_buy_coins);
		findViewById(R.id.btn_earn_feathers).setVisibility(View.INVISIBLE);
	}
}
