/*
 * Carries a flag to the render thread, where run passes it to BirdGame.setScreenFlag for the
 * loading screen.
 */
package com.calnoria.android.game.ponygame;

class ScreenFlagTask implements Runnable {
    final BirdGame game;
    private final boolean flag;

    ScreenFlagTask(BirdGame birdGame, boolean screenFlag) {
        game = birdGame;
        flag = screenFlag;
    }

    @Override
    public void run() {
        game.setScreenFlag(flag);
    }
}
