package garteto.actors;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class DragTouchListener extends InputListener {
    final TapPanel panel;

    DragTouchListener(TapPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        this.panel.touchStartX = x;
        this.panel.touchStartY = y;
        this.panel.tapPending = true;
        this.panel.holdTime = 0.0f;
        // Returning true makes scene2d send this listener the touchDragged events that follow.
        return true;
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        if (this.panel.tapPending) {
            float difX = x - this.panel.touchStartX;
            float difY = y - this.panel.touchStartY;
            // moving more than 10 units cancels the tap
            if (Math.abs(difX) > 10.0f || Math.abs(difY) > 10.0f) {
                // Clearing holdTime along with tapPending stops a drag from later counting as a
                // hold.
                this.panel.holdTime = 0.0f;
                this.panel.tapPending = false;
            }
        }
    }
}
