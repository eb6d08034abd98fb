/*
 * A tween callback holding the effect group; when the tween it is set on fires, that group is
 * detached from its parent.
 */
package garteto.birds;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Removes the floating price once it has faded out.
 */
class FloatLabelCallback implements TweenCallback {
    final ShuffleScreen owner;
    private final Group effect;

    FloatLabelCallback(ShuffleScreen screen, Group effect) {
        this.owner = screen;
        this.effect = effect;
    }

    @Override
    public void onEvent(int i, BaseTween<?> tweenEvent) {
        // Removing an actor that already has no parent does nothing, so a second firing is
        // harmless.
        this.effect.remove();
    }
}
