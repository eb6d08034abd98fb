package garteto.actors;

import garteto.model.Bird;

/**
 * A bird in its first growth stage, the egg (BirdDialog shows its hatch countdown). It is
 * replaced by a BabyBirdActor when it hatches.
 */
public class EggActor extends PonyActor {

    public EggActor(Bird bird) {
        super(bird);
    }

    /**
     * Starts the command loop.
     */
    public void startWalking() {
        requestNextCommand();
    }
}
