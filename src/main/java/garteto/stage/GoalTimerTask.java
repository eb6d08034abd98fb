/*
 * A tick handler with no state of its own: each tick hands the goal check to the stage's
 * checkGoalProgress.
 */
package garteto.stage;

import garteto.util.CountdownTimer;

/**
 * Every 60 s: checks the current goal's progress.
 */
class GoalTimerTask implements CountdownTimer.TickListener {
    final GameStage stage;

    GoalTimerTask(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onTick(CountdownTimer timer) {
        this.stage.checkGoalProgress();
    }
}
