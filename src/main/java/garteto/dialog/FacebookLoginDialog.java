/*
 * Shows a translucent full-window prompt whose button starts Google sign-in through the main
 * activity. Either that button or the close button dismisses the dialog.
 */
package garteto.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;
import com.google.android.gms.common.SignInButton;

import garteto.util.FontLoader;

public class FacebookLoginDialog extends BaseDialog implements View.OnClickListener {

	private Typeface titleFont;
	private Typeface textFont;
	private Context context = null;
	
    /**
     * Starts false, and nothing in this class reads or changes it.
     */
    public boolean connecting = false;

    public FacebookLoginDialog(Context context, int theme) {
        super(context, R.style.Theme_Transparent);
        this.context = context;
        // requestWindowFeature has to run before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(1024, 1024);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT + 0x77000000));

        setContentView(R.layout.facebook_dialog);
        titleFont = FontLoader.regular(context);
        textFont = FontLoader.regular(context);

        ((TextView)findViewById(R.id.fb_connect_title)).setTypeface(textFont);
        ((TextView)findViewById(R.id.fb_connect_text)).setTypeface(titleFont);

        findViewById(R.id.fb_connect_close).setOnClickListener(this);

        findViewById(R.id.google_sign_in_btn).setOnClickListener(this);

        // The button is looked up a second time only to apply its style.
        SignInButton signInButton = (SignInButton) findViewById(R.id.google_sign_in_btn);
        signInButton.setStyle(1, 0);

    }

	@Override
	public void onClick(View v) {

        if (v.getId() == R.id.fb_connect_close) {
			dismiss();
		}
        else if (v.getId() == R.id.google_sign_in_btn) {
            // Sign-in is started first and the dialog is dismissed right after, so the prompt is
            // gone while the sign-in flow runs.
            BirdGame.getInstance().mainActivity.startGoogleSignIn();
            dismiss();
        }
	}

}
