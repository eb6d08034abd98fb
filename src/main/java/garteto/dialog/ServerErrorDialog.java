package garteto.dialog;

import android.content.Context;
import android.view.View;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

/**
 * Tells the player the game server failed. BirdGame builds it once and shows it again when
 * needed; its one button restarts the game, which loads the state from the server anew.
 */
public class ServerErrorDialog extends ConfirmDialog implements View.OnClickListener {

	public ServerErrorDialog(Context context) {
		super(context);
		setHeader(R.string.sorry).setMessageRes(R.string.error_request_failed).setLeftButton(R.string.retry, this);
	}

	public void onClick(View view) {
		dismiss();
		BirdGame.getInstance().restartApp();
	}
}
