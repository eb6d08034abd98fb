package garteto.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calnoria.android.game.ponygame.BirdGame;

/**
 * Tapping the animated cross-promotion icon runs its action on the UI thread.
 */
class PuppyIconListener extends ClickListener {
    final GameStage stage;
    final Runnable action;

    PuppyIconListener(GameStage stage, Runnable action) {
        this.stage = stage;
        this.action = action;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        BirdGame.getInstance().runOnUiThread(this.action);
    }
}
