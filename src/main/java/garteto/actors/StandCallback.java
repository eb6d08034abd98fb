/*
 * Completion listener that switches its PonyActor owner back to the "stand" animation when the
 * current one ends.
 */
package garteto.actors;

class StandCallback implements AnimatedActor.CompletionListener {
    final PonyActor owner;

    StandCallback(PonyActor owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.setAnimation("stand");
    }
}
