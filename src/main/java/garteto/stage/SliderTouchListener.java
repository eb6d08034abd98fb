package garteto.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * A finger on the scroll slider locks the drag and fling scrolling until the stage's touchUp.
 */
class SliderTouchListener extends InputListener {
    final GameStage stage;

    SliderTouchListener(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        this.stage.scrollLocked = true;
        return true;
    }
}
