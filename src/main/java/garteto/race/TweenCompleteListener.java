package garteto.race;

import garteto.util.CountdownTimer;

/**
 * Completion callback for the scene's one-second timer. It does nothing.
 */
class TweenCompleteListener implements CountdownTimer.DownloadListener {
    final RaceTrackScene scene;

    TweenCompleteListener(RaceTrackScene this$0) {
        this.scene = this$0;
    }

    @Override
    public void onTick(CountdownTimer timer) {
    }
}
