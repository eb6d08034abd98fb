/*
 * Hides the game's top panel on the UI thread; switchScreen posts it only when topPanel is
 * non-null.
 */
package com.calnoria.android.game.ponygame;

import android.view.View;

import com.socialin.android.DebugLog;

class HideTopPanelTask implements Runnable {
    final BirdGame game;

    HideTopPanelTask(BirdGame birdGame) {
        game = birdGame;
    }

    @Override
    public void run() {
        game.topPanel.setPanelVisibility(View.GONE);
        DebugLog.debug("setting top panel invisible");
    }
}
