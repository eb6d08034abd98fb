/*
 * This is the OK button of dialog 29, the race result. A click closes the dialog, then makes the
 * game leave the race.
 */
package com.calnoria.android.game.ponygame.activity;

import android.view.View;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.race.ExitRaceTask;
import garteto.stage.RaceStage;

/**
 * Closes dialog 29, the race result, and leaves the race for the cage.
 */
class DismissDialog29ClickListener implements View.OnClickListener {
    final MainActivity activity;

    DismissDialog29ClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dismissDialog(29);
        // The exit runs on the game loop, not here, because the click arrives on the UI thread.
        BirdGame.getInstance().postToGameLoop(new ExitRaceTask(RaceStage.world.getRace()));
    }
}
