package garteto.stage;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.game.ponygame.toppanel.TopPanelManager;

/**
 * Runs on the UI thread on every touch of the cage: a touch outside the settings drawer closes it.
 */
class TouchDownRunnable implements Runnable {
    final GameStage stage;

    TouchDownRunnable(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void run() {
        TopPanelManager topPanel = BirdGame.getInstance().topPanel;
        if (topPanel != null && topPanel.isDrawerOpen()) {
            topPanel.setDrawerOpen(false);
        }
    }
}
