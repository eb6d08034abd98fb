/*
 * Confirm button of dialog 8: it saves game state with all four flags set to true and closes the
 * dialog. It then may show a follow-up based on the player's level, resets analytics event 9,
 * refreshes analytics and updates the lab button.
 */
package com.calnoria.android.game.ponygame.activity;

import android.view.View;

import garteto.manager.AppPreferences;
import garteto.manager.Session;
import garteto.manager.GameAnalytics;
import garteto.stage.GameStage;
import garteto.util.CacheKeys;

class ConfirmDialog8ClickListener implements View.OnClickListener {

    final MainActivity activity;

    ConfirmDialog8ClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        AppPreferences.getInstance().saveGameState(true, true, true, true);
        this.activity.dismissDialog(8);
        // Level 4 gets the level-four prompt, level 5 gets dialog 16 only when birdlandUserId is
        // empty, and every other level gets no follow-up.
        if (Session.getInstance().player.level == 4) {
            CacheKeys.showLevelFourPrompt(this.activity);
        } else if (Session.getInstance().player.level == 5 && Session.getInstance().player.birdlandUserId
                                                                    .equals("")) {
            this.activity.showDialog(16);
        }
        GameAnalytics.getInstance().resetEvent(9);
        GameAnalytics.getInstance().refresh();
        GameStage.instance.updateLabButton();
    }
}
