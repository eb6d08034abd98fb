package garteto.stage;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.manager.AppPreferences;
import garteto.model.AdInfo;

/**
 * Runs on the UI thread from the 60 s goal check while the goal's progress is below its target:
 * each check that finds the goal's app installed counts one step (GoalManager counts a goal whose
 * progress reached its target as completed).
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
    }
}
