/*
 * Submits the name typed into the task's dialog when the keyboard's done action fires. It shows
 * progress, sends the URL-encoded name through ApiClient with the task's callback, and sets the
 * session name.
 */
package garteto.actors;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import java.net.URLEncoder;

import garteto.api.ApiClient;
import garteto.manager.Session;

class NameSubmitEditorListener implements TextView.OnEditorActionListener {
    final NameDialogTask task;

    NameSubmitEditorListener(NameDialogTask task) {
        this.task = task;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
            BirdGame.getInstance().mainActivity.showProgress((String) null);
            String fetch = ((EditText) this.task.dialog.findViewById(R.id.txt_name)).getText().toString();
            ApiClient.updateUserName(Session.getInstance().player.userId, URLEncoder.encode(fetch), this.task.callback);
            Session.getInstance().setUserName(fetch);
        }
        // It always returns false, even after submitting, so the editor's default handling of the
        // action still runs.
        return false;
    }
}
