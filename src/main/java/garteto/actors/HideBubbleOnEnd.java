/*
 * Tween callback that removes a SpeechBubble, with its background and label, from the scene when
 * the tween fires it.
 */
package garteto.actors;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class HideBubbleOnEnd implements TweenCallback {
    final SpeechBubble bubble;

    HideBubbleOnEnd(SpeechBubble bubble) {
        this.bubble = bubble;
    }

    @Override
    public void onEvent(int type, BaseTween event) {
        bubble.removeSelf();
    }
}
