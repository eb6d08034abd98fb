/*
 * Completion listener that makes its PonyActor owner advance its queue once the current animation
 * finishes.
 */
package garteto.actors;

class AdvanceQueueCallback implements AnimatedActor.CompletionListener {
    final PonyActor owner;

    AdvanceQueueCallback(PonyActor owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.advanceQueue();
    }
}
