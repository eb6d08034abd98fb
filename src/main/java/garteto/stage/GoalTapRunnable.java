package garteto.stage;

import com.calnoria.android.game.ponygame.BirdGame;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;
import garteto.manager.GoalManager;

/**
 * Runs on the game loop when the goal button is tapped: the button is put back in place and
 * pulses once, and the current goal's banner is built again (GoalManager caches its icon, then
 * calls showGoalBanner).
 */
class GoalTapRunnable implements Runnable {
    final GameStage stage;

    GoalTapRunnable(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void run() {
        this.stage.resetGoalButton();
        Tween.to(this.stage.goalButton, 8, 0.15F).target(1.2F, 1.2F).ease(Quad.OUT).repeatYoyo(1, 0.0F).start(BirdGame.getInstance().stage);
        if (this.stage.currentGoal != null) {
            this.stage.removeAdBanner();
            GoalManager.getInstance().loadGoal(this.stage.currentGoal);
        }
    }
}
