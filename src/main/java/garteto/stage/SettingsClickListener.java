package garteto.stage;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.game.ponygame.toppanel.TopPanelManager;

import garteto.actors.Button2;

/**
 * The settings button: opens or closes the top panel's settings drawer on the UI thread.
 */
class SettingsClickListener implements Button2.ButtonListener, Runnable {
    final GameStage stage;

    SettingsClickListener(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(Button2 button) {
        BirdGame.getInstance().runOnUiThread(this);
    }

    @Override
    public void run() {
        TopPanelManager topPanel = BirdGame.getInstance().topPanel;
        if (topPanel != null) {
            topPanel.toggleDrawer();
        }
    }
}
