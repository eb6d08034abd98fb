package com.calnoria.android.game.ponygame.activity;

import android.view.View;

/**
 * Hides the warning but keeps the preference, so it can appear again.
 */
class ShowLaterListener implements View.OnClickListener {

    final ShopDialog activity;

    ShowLaterListener(ShopDialog shopDialog) {
        this.activity = shopDialog;
    }

    @Override
    public void onClick(View view) {
        try {
            this.activity.setWarningVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }
}
