package garteto.actors;

/**
 * Completion listener that moves the owner on with advanceQueue().
 */
class HideCallback implements AnimatedActor.CompletionListener {
    final PonyActor owner;

    HideCallback(PonyActor owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.advanceQueue();
    }
}
