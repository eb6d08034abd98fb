package garteto.actors;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A group that tells a tap from a drag: DragTouchListener records where a touch starts and
 * cancels the tap once the finger moves away; holdTime counts how long a pending tap is held.
 */
class TapPanel extends Group {

    float touchStartX;
    float touchStartY;
    float holdTime;
    boolean tapPending;

    TapPanel() {
        addListener(new DragTouchListener(this));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (tapPending) {
            holdTime += delta;
        }
    }
}
