package com.calnoria.android.game.ponygame.activity;

import android.view.View;

import com.calnoria.ponygame.R;
import garteto.manager.ConfigHolder;

/**
 * Closes dialog 9 and shares a fixed image. The text names both parents taken from ConfigHolder.
 */
class ShareBreedClickListener implements View.OnClickListener {

    final MainActivity activity;

    ShareBreedClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dismissDialog(9);
        this.activity.shareWithImage(
                this.activity.getString(R.string.heyzup_breed, ConfigHolder.getInstance().getFirstParentName(), ConfigHolder.getInstance().getSecondParentName()),
                "http://static.ponyassets.example/ponygame/resources/xpecting.png");
    }
}
