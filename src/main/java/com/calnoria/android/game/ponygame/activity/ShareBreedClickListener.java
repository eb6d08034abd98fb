package com.calnoria.android.game.ponygame.activity;

import android.view.View;

import com.calnoria.ponygame.R;
import garteto.manager.Session;

/**
 * Closes dialog 9 and shares a fixed image. The text names both parents taken from Session.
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
                this.activity.getString(R.string.heyzup_breed, Session.getInstance().getFirstParentName(), Session.getInstance().getSecondParentName()),
                "http://static.ponyassets.example/ponygame/resources/xpecting.png");
    }
}
