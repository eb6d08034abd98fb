package com.calnoria.android.game.ponygame.activity;

import android.os.Bundle;
import android.view.View;

import com.calnoria.ponygame.R;
import garteto.actors.PonyActor;
import garteto.stage.GameStage;

/**
 * Advances the dialog 11 queue like NextDialogClickListener, then shares the newborn bird whose id
 * is stored in dialogArgs.
 */
class BornBirdClickListener implements View.OnClickListener {

    final MainActivity activity;

    BornBirdClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        String name;
        String imageUrl;
        // The bird of the dialog being closed: opening the next one replaces dialogArgs.
        Bundle shown = this.activity.dialogArgs;
        this.activity.dismissDialog(11);
        if (this.activity.dialogQueue.size() > 0) {
            this.activity.dialogQueue.remove(0);
            if (this.activity.dialogQueue.size() != 0) {
                this.activity.openDialog(11, this.activity.dialogQueue.get(0));
            }
        }
        try {
            // If the bird is missing or any step fails, the share still goes out with a blank name
            // and an empty image address.
            PonyActor bird = GameStage.instance
                    .findBirdById(shown.getString("user.bird.id"));
            name = bird.pony.name;
            imageUrl = "http://static.ponyassets.example/ponygame/birds/" + bird.pony.birdId + ".png";
        } catch (Exception e) {
            imageUrl = "";
            name = " ";
        }
        this.activity.shareWithImage(
                this.activity.getString(R.string.heyzup_born, name), imageUrl);
    }
}
