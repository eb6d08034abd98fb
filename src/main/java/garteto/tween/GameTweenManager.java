package garteto.tween;

import aurelienribon.tweenengine.TweenManager;

/** The game's tween manager: every tween starts on it and BirdGame advances it once a frame. */
public class GameTweenManager extends TweenManager {
    public void act(float delta) {
        update(delta);
    }
}
