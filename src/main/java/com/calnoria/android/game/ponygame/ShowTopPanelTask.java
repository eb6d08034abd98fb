/*
 * On the UI thread, builds the top panel on first use, then makes it visible with its drawer
 * closed; switchScreen posts it when entering gameplay.
 */
package com.calnoria.android.game.ponygame;

import android.view.View;

class ShowTopPanelTask implements Runnable {
    final BirdGame game;

    ShowTopPanelTask(BirdGame birdGame) {
        game = birdGame;
    }

    @Override
    public void run() {
        if (game.topPanel == null) {
            game.topPanel = game.createTopPanel();
        }

        game.topPanel.setPanelVisibility(View.VISIBLE);
        game.topPanel.setDrawerOpen(false);
    }
}
