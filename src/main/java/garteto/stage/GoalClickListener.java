/*
 * Passes a goal button tap to the stage and leaves all goal handling to its onGoalTap.
 */
package garteto.stage;

import garteto.actors.Button2;

/**
 * The goal button.
 */
class GoalClickListener implements Button2.ButtonListener {
    final GameStage stage;

    GoalClickListener(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(Button2 button) {
        this.stage.onGoalTap();
    }
}
