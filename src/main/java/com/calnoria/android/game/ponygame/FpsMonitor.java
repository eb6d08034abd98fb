/*
 * Checks the frame rate each time BirdGame's fpsTimer fires, keeping the slow-tick count in the
 * game's fields.
 */
package com.calnoria.android.game.ponygame;

import com.badlogic.gdx.Gdx;

import garteto.util.CountdownTimer;

class FpsMonitor implements CountdownTimer.TickListener {
    final BirdGame game;

    FpsMonitor(BirdGame birdGame) {
        game = birdGame;
    }

    // Counts consecutive slow ticks; past the threshold it doubles the threshold and shows dialog 13.
    @Override
    public void onTick(CountdownTimer monitor) {
        if (Gdx.graphics.getFramesPerSecond() < 10) {
            this.game.slowFrameCount = this.game.slowFrameCount + 1;
        } else {
            this.game.slowFrameCount = 0;
        }

        // With threshold 30, the 31st consecutive slow tick doubles it to 60 and posts the
        // warning; the count keeps running, so the next warning comes past 60.
        if (this.game.slowFrameCount > this.game.frameThreshold) {
            this.game.frameThreshold = this.game.frameThreshold * 2;
            this.game.runOnUiThread(new ShowDialogPoster(this));
        }
    }
}
