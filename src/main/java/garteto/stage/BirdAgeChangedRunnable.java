package garteto.stage;

import garteto.actors.BabyBirdActor;
import garteto.actors.PonyActor;
import garteto.dialog.BirdDialog;

/**
 * Runs on the game loop after a bird's age changed: an open bird dialog showing it refreshes, and
 * so does the bird count. A hatched egg's actor was replaced, so the bird is looked up again by id.
 */
class BirdAgeChangedRunnable implements Runnable {
    final GameStage stage;
    final PonyActor bird;

    BirdAgeChangedRunnable(GameStage stage, PonyActor bird) {
        this.stage = stage;
        this.bird = bird;
    }

    @Override
    public void run() {
        PonyActor current = this.stage.findBirdById(this.bird.pony.id);
        if (current instanceof BabyBirdActor && BirdDialog.isCreated() && BirdDialog.getInstance().isShowing()) {
            BirdDialog.getInstance().refreshIfSelected(current);
        }
        this.stage.updateBirdCountLabel();
    }
}
