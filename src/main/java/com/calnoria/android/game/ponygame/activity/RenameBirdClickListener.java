package com.calnoria.android.game.ponygame.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.calnoria.ponygame.R;

import garteto.actors.PonyActor;
import garteto.api.ApiClient;
import garteto.stage.GameStage;

/**
 * Buttons of dialog 3: OK gives the bird in dialogArgs the typed name (an empty one is ignored) and
 * tells the server, both close the dialog.
 */
class RenameBirdClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final Dialog dialog;

    RenameBirdClickListener(MainActivity mainActivity, Dialog dialog) {
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnOk) {
            String name = ((EditText) this.dialog.findViewById(R.id.txt_name)).getText().toString().trim();
            PonyActor bird = GameStage.instance.findBirdById(this.activity.dialogArgs.getString("user.bird.id"));
            if (bird != null && name.length() > 0) {
                bird.pony.name = name;
                bird.pony.displayName = name;
                // the server keeps the name, as it keeps a sale
                ApiClient.renameBird(bird.pony.id, name, null);
            }
        }
        this.activity.dismissDialog(3);
    }
}
