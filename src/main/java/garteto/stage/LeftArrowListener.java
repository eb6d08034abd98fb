package garteto.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Starts a fling that moves the content right, towards the cage's left end. act() applies
 * dragDelta every frame and divides it by 1.1, so a push of 20 travels about 220.
 */
class LeftArrowListener extends ClickListener {
    final GameStage stage;

    LeftArrowListener(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        this.stage.dragDelta = 20.0F;
        this.stage.scrolling = true;
    }
}
