package garteto.stage;

/**
 * Runs on the game loop while the goal button is at home: shows the goal's banner under it.
 */
class GoalShowRunnable implements Runnable {
    final GameStage stage;

    GoalShowRunnable(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void run() {
        this.stage.setAdBannerVisible(true);
    }
}
