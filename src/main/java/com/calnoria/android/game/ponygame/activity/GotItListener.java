package com.calnoria.android.game.ponygame.activity;

import android.view.View;

import garteto.manager.AppPreferences;

/**
 * Hides the warning and turns off the preference that shows it again.
 */
class GotItListener implements View.OnClickListener {

    final ShopDialog activity;

    GotItListener(ShopDialog shopDialog) {
        this.activity = shopDialog;
    }

    @Override
    public void onClick(View view) {
        try {
            this.activity.setWarningVisibility(View.GONE);
            AppPreferences.getInstance().setShowTooManyBirdTypesDialog(false);
        } catch (Exception ignored) {
        }
    }
}
