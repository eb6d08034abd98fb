package garteto.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import garteto.manager.AppPreferences;

/**
 * Closing the language prompt: it is not offered again and fades away.
 */
class LanguageCloseListener extends ClickListener {
    final GameStage stage;

    LanguageCloseListener(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        AppPreferences.getInstance().setLanguageToast(false);
        this.stage.closeLanguagePrompt();
    }
}
