package garteto.stage;

import garteto.util.CountdownTimer;

/**
 * One-shot, 3 s after a goal banner appears: hides the banner again.
 */
class AdBannerTimerTask implements CountdownTimer.TickListener {
    final GameStage stage;

    AdBannerTimerTask(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onTick(CountdownTimer timer) {
        this.stage.setAdBannerVisible(false);
    }
}
