package garteto.stage;

import garteto.util.CountdownTimer;

/**
 * The 1 s tick of the birds' lives: updateBirdTimers counts grow timers and breed cooldowns down
 * one tick and moves birds to their next age.
 */
class BirdTimerTask implements CountdownTimer.TickListener {
    final GameStage stage;

    BirdTimerTask(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onTick(CountdownTimer timer) {
        this.stage.updateBirdTimers();
    }
}
