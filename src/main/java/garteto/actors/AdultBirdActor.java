package garteto.actors;

import garteto.model.Bird;

/**
 * A bird in its first growth stage, the egg (BirdDialog shows its hatch countdown). It is
 * replaced by a BabyBirdActor when it hatches.
 */
public class AdultBirdActor extends PonyActor {

    public AdultBirdActor(Bird bird) {
        super(bird);
    }

    /**
     * Starts the command loop.
     */
    public void startWalking() {
        requestNextCommand();
    }
}
