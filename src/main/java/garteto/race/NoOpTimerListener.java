/*
 * A timer listener whose onTick does nothing, so ticks have no effect.
 */
package garteto.race;

import garteto.util.CountdownTimer;

class NoOpTimerListener implements CountdownTimer.TickListener {
    final RaceTrackScene scene;

    NoOpTimerListener(RaceTrackScene scene) {
        this.scene = scene;
    }

    @Override
    public void onTick(CountdownTimer timer) {
    }
}
