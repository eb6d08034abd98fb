/*
 * Shows the Easter intro as a translucent full-window dialog. The close button dismisses it, and
 * the get-it button does nothing until a caller passes a listener to setGetItListener.
 */
package garteto.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;

import com.calnoria.ponygame.R;

import garteto.util.FontLoader;

public class EasterIntroDialog extends BaseDialog implements View.OnClickListener {

	public EasterIntroDialog(Context context) {
		super(context, R.style.Theme_Transparent);
		setContentView(R.layout.easter_intro);
        getWindow().setFlags(1024, 1024);
        // Color.TRANSPARENT is 0, so the sum is black with alpha 0x77, which dims whatever sits
        // behind the dialog.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT + 0x77000000));
		((Button)findViewById(R.id.hl_intro_getit_btn)).setTypeface(FontLoader.regular(context));
		findViewById(R.id.btn_close).setOnClickListener(this);
    }
	
	public void setGetItListener(android.view.View.OnClickListener listener){
		
		((Button)findViewById(R.id.hl_intro_getit_btn)).setOnClickListener(listener);
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btn_close:{
				dismiss();
				break;
			}
		}
		
	}
}
