package garteto.actors;

import garteto.model.Bird;

/**
 * A hatched bird (growth stages 2 and 3) in the cage, and the base of the race's Pony. onFinish
 * (re)starts its command loop: at spawn, after it grows, and when the item it sits at changes.
 */
public class BabyBirdActor extends PonyActor {

    public BabyBirdActor(Bird bird) {
        super(bird);
    }

    /**
     * Drops whatever the bird was doing, leaves its seat, and decides anew.
     */
    @Override
    public void onFinish() {
        stopActions();
        if (seat != null) {
            seat.release(this);
        }
        currentCommand = null;
        requestNextCommand();
    }

    /**
     * A resting bird no longer moves on through its queue.
     */
    public void setResting(boolean resting) {
        setCanAdvance(!resting);
    }

    public void stopMoving() {
        stopActions();
    }

    /**
     * 1 is the resting pose: "stand", held without moving on.
     */
    public void setAnimation(int code) {
        if (code == 1) {
            skeleton.completionListener = null;
            setAnimation("stand");
        }
    }

    /**
     * Race: the run animation stops and the bird stands.
     */
    public void stopRunning() {
        setAnimation("stand");
        skeleton.completionListener = new StandCallback(this);
    }

    /**
     * Acts the children; the race's Pony calls it from its own act.
     */
    public void update(float delta) {
        super.act(delta);
    }

    /**
     * Race: the body back in place, upright and unscaled, and the skeleton in its setup pose, so it
     * draws before the run starts.
     */
    public void resetPosition() {
        pivot.setPosition(0.0f, 0.0f);
        pivot.setRotation(0.0f);
        pivot.setScale(1.0f);
        skeleton.resetPose();
    }
}
