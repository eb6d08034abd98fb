package garteto.actors;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import garteto.stage.GameStage;

class RollTapListener extends InputListener {
    final BasketItem button;

    RollTapListener(BasketItem button) {
        this.button = button;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Returning false during a drag leaves the touch to other listeners.
        if (this.button.dragging) {
            return false;
        }
        // While input is locked the touch is swallowed without rolling. The lock is set before
        // rolling; EasterGiftTask releases it.
        if (GameStage.instance.inputLocked) {
            return true;
        }
        GameStage.instance.inputLocked = true;
        this.button.rollBaskets();
        return true;
    }
}
