package garteto.actors;

/**
 * Completion listener that calls startPointing() on the owner.
 */
class ResetCallback implements AnimatedActor.CompletionListener {
    final PonyActor owner;

    ResetCallback(PonyActor owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.startPointing();
    }
}
