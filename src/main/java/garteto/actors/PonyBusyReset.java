/*
 * Tween callback run at a jump's landing: it clears busy and restores the skeleton time scale to
 * speed/150.
 */
package garteto.actors;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class PonyBusyReset implements TweenCallback {
    final Pony pony;

    PonyBusyReset(Pony pony) {
        this.pony = pony;
    }

    @Override
    public void onEvent(int type, BaseTween event) {
        pony.busy = false;
        pony.skeleton.setTimeScale(pony.speed / 150f);
    }
}
