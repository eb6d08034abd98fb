package garteto.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;
import garteto.model.AdInfo;
import garteto.manager.AppPreferences;
import garteto.stage.GameStage;
import garteto.util.CountdownTimer;
import garteto.util.DialogHelper;

import java.net.URLEncoder;

/**
 * Full-screen dialog showing one ad image. Tapping the image opens the ad URL, and the close
 * button only dismisses it.
 */
public class AdDialog extends Dialog implements View.OnClickListener {

	AdInfo adInfo;
	Activity activity = null;
	/**
	 * Encoded once at class load. It is joined to adInfo.url with "?", or with "&" when the ad URL
	 * has a query already.
	 */
	private static final String referrerQuery = "referrer=" + URLEncoder.encode("utm_source=ponyland&utm_medium=x&utm_content=interstatial");
	private int checkInterval = 5;
	CountdownTimer installCheck;
	int checkTimeout = 180;

	public AdDialog(final Activity activity, AdInfo info) {
		super(activity, R.style.Theme_Transparent);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x77000000));

		setContentView(R.layout.ad_dialog_fullscreen);
		this.activity = activity;
		adInfo = info;

		findViewById(R.id.btn_close).setOnClickListener(this);
		ImageView imageView = (ImageView) findViewById(R.id.img);
		imageView.setImageBitmap(adInfo.getImage());
		imageView.setOnClickListener(this);

		// Marks the ad as served when the dialog is built, before it is shown or tapped.
		AppPreferences.getInstance().setInterstitialAdServed(adInfo.id, true);
        DialogHelper.onAdShown();
	}

	@Override
	public void onClick(View v) {
		// Dismisses first on every click, so the dialog closes even if opening the link throws.
		dismiss();
		if (v.getId() == R.id.btn_close) {
			// With activity cleared, any later image click does nothing.
			activity = null;
		} else {
			if (v.getId() == R.id.img) {
				if (activity != null) {
					// Opens the ad target with the referrer parameters appended
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(adInfo.url + (adInfo.url.indexOf('?') < 0 ? "?" : "&") + referrerQuery));
					try {
						GameStage.instance.removeAdBanner();
						BirdGame.getInstance().mainActivity.startActivity(i);
						// Reached only if startActivity did not throw. The countdown runs in the
						// game loop and reports back through AdInstallCheckTick.
						installCheck = new CountdownTimer( checkInterval, true, true, new AdInstallCheckTick(this));
						BirdGame.getInstance().addUpdateable( installCheck );
						
					} catch (Exception e) {
						// Failures are only logged, and the dialog stays dismissed.
						e.printStackTrace();
					}

				}
			}
		}
	}


}
