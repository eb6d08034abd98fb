/*
 * Builds and shows, on the UI thread, the confirm dialog offering to restore a found game, and
 * stores it in the loading screen's loginDialog. Restore Game hands the status reply to
 * onLoginSuccess. New Game and cancelling both call onLoginCancelled.
 */
package garteto.loading;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import garteto.dialog.ConfirmDialog;

import org.json.JSONObject;

class ShowGameFoundDialogTask implements Runnable {
    final StatusCheckCallback owner;
    private final JSONObject response;

    ShowGameFoundDialogTask(StatusCheckCallback statusCheckCallback, JSONObject jSONObject) {
        this.owner = statusCheckCallback;
        this.response = jSONObject;
    }

    public void run() {
        this.owner.owner.loginDialog = new ConfirmDialog(BirdGame.getInstance().mainActivity);
        this.owner.owner.loginDialog.setMessage(BirdGame.getInstance().mainActivity.getResources().getString(R.string.gameFound));
        // The skip button gets the blue background, and both buttons get the same padding.
        this.owner.owner.loginDialog.findViewById(R.id.btnSkip).setBackgroundResource(R.drawable.xml_blue_btn_select);
        this.owner.owner.loginDialog.findViewById(R.id.btnSkip).setPadding(15, 8, 15, 8);
        this.owner.owner.loginDialog.findViewById(R.id.btnBuy).setPadding(15, 8, 15, 8);
        // The left button restores using the captured reply; the right button starts a new game.
        this.owner.owner.loginDialog.setLeftButton("Restore Game", new RestoreGameClickListener(this, this.response)).setRightButton("New Game", new NewGameClickListener(this)).setTitle(BirdGame.getInstance().mainActivity.getResources().getString(R.string.restore_game)).show();
        this.owner.owner.loginDialog.setOnCancelListener(new DialogCancelListener(this));
    }
}
