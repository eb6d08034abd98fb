/*
 * Share button of dialog 8: it logs the image URL at debug level, closes the dialog, and shares
 * text with the player's name and level plus a fixed image.
 */
package com.calnoria.android.game.ponygame.activity;

import android.util.Log;
import android.view.View;

import com.calnoria.ponygame.R;
import garteto.manager.Session;

class ShareLevelUpClickListener implements View.OnClickListener {

    final MainActivity activity;

    ShareLevelUpClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        Log.d("my", "http://static.ponyassets.example/ponygame/resources/LvlUp.png");
        this.activity.dismissDialog(8);
        // The level is turned into a String before formatting, so level 5 becomes "5".
        this.activity.shareWithImage(this.activity
                .getString(R.string.heyzup_lvl_up, Session.getInstance().player.name,
                        String.valueOf(Session.getInstance().player.level)),
                "http://static.ponyassets.example/ponygame/resources/LvlUp.png");
    }
}
