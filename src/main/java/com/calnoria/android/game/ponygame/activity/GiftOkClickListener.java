/*
 * OK button of the gift dialog 24: before moving on, it pays an extra reward when the gift shown
 * is of the extra currency type.
 */
package com.calnoria.android.game.ponygame.activity;

import android.view.View;

import com.calnoria.ponygame.R;
import garteto.manager.Session;
import garteto.manager.RewardTracker;

/**
 * Restores the panel background colour before closing dialog 24, then shows the next gift.
 */
class GiftOkClickListener implements View.OnClickListener {

    final MainActivity activity;

    GiftOkClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dialogPanel.setBackgroundColorId(R.color.dialogs_background_color);
        this.activity.dismissDialog(24);
        // The type match ignores case; the reward amount is the player's inventory amount, passed
        // as an Integer under reward id 24.
        if (this.activity.dialogInfo.data.type.equalsIgnoreCase("extra_currency")) {
            RewardTracker.getInstance()
                         .applyReward(24, Integer.valueOf(Session.getInstance().player
                                 .inventory.amount), true);
        }
        this.activity.showNextGift();
    }
}
