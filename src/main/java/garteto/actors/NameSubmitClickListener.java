/*
 * Submits the name typed into the task's dialog when the button is clicked. It shows a progress
 * indicator, sends the URL-encoded name with the task's callback, and sets the session name at
 * once.
 */
package garteto.actors;

import android.view.View;
import android.widget.EditText;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import java.net.URLEncoder;

import garteto.api.ApiClient;
import garteto.manager.Session;

class NameSubmitClickListener implements View.OnClickListener {
    final NameDialogTask task;

    NameSubmitClickListener(NameDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        BirdGame.getInstance().mainActivity.showProgress((String) null);
        String fetch = ((EditText) this.task.dialog.findViewById(R.id.txt_name)).getText().toString();
        ApiClient.updateUserName(Session.getInstance().player.userId, URLEncoder.encode(fetch), this.task.callback);
        // The session stores the raw text, not the encoded form, without waiting for the callback.
        Session.getInstance().setUserName(fetch);
    }
}
