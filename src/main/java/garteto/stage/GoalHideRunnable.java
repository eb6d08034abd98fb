package garteto.stage;

/**
 * Runs on the game loop while the goal button is off screen: hides the goal's banner with it.
 */
class GoalHideRunnable implements Runnable {
    final GameStage stage;

    GoalHideRunnable(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void run() {
        this.stage.setAdBannerVisible(false);
    }
}
