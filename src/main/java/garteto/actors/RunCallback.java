/*
 * Completion listener that switches its PonyActor owner to the "run" animation when the current
 * one ends.
 */
package garteto.actors;

class RunCallback implements AnimatedActor.CompletionListener {
    final PonyActor owner;

    RunCallback(PonyActor owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.setAnimation("run");
    }
}
