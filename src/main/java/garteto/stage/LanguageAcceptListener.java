package garteto.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.game.ponygame.toppanel.TopPanelManager;

/**
 * "Yes" on the language prompt: the device's language is applied as the settings panel applies a
 * chosen one (saved, versions reset, the restart dialog shown, on the UI thread), and the prompt
 * fades away.
 */
class LanguageAcceptListener extends ClickListener implements Runnable {
    final GameStage stage;
    final String lang;

    LanguageAcceptListener(GameStage stage, String lang) {
        this.stage = stage;
        this.lang = lang;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        BirdGame.getInstance().runOnUiThread(this);
        this.stage.closeLanguagePrompt();
    }

    @Override
    public void run() {
        TopPanelManager topPanel = BirdGame.getInstance().topPanel;
        if (topPanel != null) {
            topPanel.applyLanguage(this.lang, true);
        }
    }
}
