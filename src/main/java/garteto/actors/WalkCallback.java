/*
 * Completion listener that switches its PonyActor owner to the "walk" animation when the current
 * one ends.
 */
package garteto.actors;

class WalkCallback implements AnimatedActor.CompletionListener {
    final PonyActor owner;

    WalkCallback(PonyActor owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.setAnimation("walk");
    }
}
