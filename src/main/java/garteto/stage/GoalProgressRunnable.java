package garteto.stage;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.manager.AppPreferences;
import garteto.manager.GoalManager;
import garteto.model.AdInfo;

/**
 * Runs on the UI thread from the 60 s goal check while the goal's progress is below its target:
 * each check that finds the goal's app installed counts one step, and the step that reaches the
 * target completes the goal.
 */
class GoalProgressRunnable implements Runnable {
    final GameStage stage;
    final int progress;

    GoalProgressRunnable(GameStage stage, int progress) {
        this.stage = stage;
        this.progress = progress;
    }

    @Override
    public void run() {
        AdInfo goal = this.stage.currentGoal;
        if (goal == null || !BirdGame.getInstance().mainActivity.isInstalled(goal.packageName)) {
            return;
        }
        AppPreferences.getInstance().setGoalProgress(goal.id, this.progress + 1);
        if (this.progress + 1 >= goal.target && !GoalManager.getInstance().isCompleted(goal.id)) {
            GoalManager.getInstance().markCompleted(goal);
        }
    }
}
