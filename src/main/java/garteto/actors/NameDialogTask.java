package garteto.actors;

import android.app.Dialog;
import android.widget.EditText;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import garteto.api.ApiClient;

/**
 * Shows the name entry (the change_name_dialog layout) on the UI thread: OK and the keyboard's
 * done action send the typed name, Cancel only closes it. The server's answer goes to callback.
 */
class NameDialogTask implements Runnable {

    Dialog dialog;
    final ApiClient.LoadCallback callback;

    NameDialogTask(ApiClient.LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        dialog = new Dialog(BirdGame.getInstance().mainActivity, R.style.Theme_Transparent);
        dialog.setContentView(R.layout.change_name_dialog);
        EditText name = (EditText) dialog.findViewById(R.id.txt_name);
        // 6 is EditorInfo.IME_ACTION_DONE, the action NameSubmitEditorListener checks for.
        name.setImeOptions(6);
        name.setOnEditorActionListener(new NameSubmitEditorListener(this));
        dialog.findViewById(R.id.btnOk).setOnClickListener(new NameSubmitClickListener(this));
        dialog.findViewById(R.id.btnCancel).setOnClickListener(new DismissDialogClickListener(this));
        dialog.show();
    }
}
