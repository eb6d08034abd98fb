package garteto.stage;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.util.CacheKeys;

/**
 * Runs on the UI thread when the cage's background failed to load twice: the error dialog.
 */
class ThemeLoadErrorRunnable implements Runnable {
    final GameStage stage;
    final Exception exception;

    ThemeLoadErrorRunnable(GameStage stage, Exception exception) {
        this.stage = stage;
        this.exception = exception;
    }

    @Override
    public void run() {
        BirdGame.getInstance().showErrorDialog(3, CacheKeys.describeError(this.exception) + " theme: " + this.stage.currentLevel.themeImage);
    }
}
