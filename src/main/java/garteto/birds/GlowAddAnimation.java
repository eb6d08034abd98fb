/*
 * Tween callback that puts a rotating glow behind a revealed creature actor. The glow is centered
 * on the actor's x, aligned to its y and scaled 3x. It is inserted just before the actor in the
 * panel, so it draws underneath it.
 */
package garteto.birds;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.calnoria.android.game.ponygame.BirdGame;

import garteto.actors.PonyActor;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

class GlowAddAnimation implements TweenCallback {
    final ShuffleBoard.ShuffleCreatureReveal owner;
    private final PonyActor actor;

    GlowAddAnimation(ShuffleBoard.ShuffleCreatureReveal shuffleCreatureReveal, PonyActor ponyActor) {
        this.owner = shuffleCreatureReveal;
        this.actor = ponyActor;
    }

    @Override
    public void onEvent(int i, BaseTween<?> tweenEvent) {
        Image rotatingGlowImage = new RotatingGlowImage(this, BirdGame.getInstance().skin, "shuffle/glow");
        // A centered origin makes the 3x scale and the per-frame rotation pivot on the glow's
        // middle.
        rotatingGlowImage.setOrigin(rotatingGlowImage.getWidth() / 2.0f, rotatingGlowImage.getHeight() / 2.0f);
        rotatingGlowImage.setX((-rotatingGlowImage.getWidth()) / 2.0f + this.actor.getX());
        rotatingGlowImage.setY(this.actor.getY());
        rotatingGlowImage.setScale(3.0f);
        // If the actor is no longer in the panel, the glow is never added.
        if (this.owner.owner.panel == this.actor.getParent()) {
            this.owner.owner.panel.addActorBefore(this.actor, rotatingGlowImage);
        }
    }
}
