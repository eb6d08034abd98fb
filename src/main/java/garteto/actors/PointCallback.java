/*
 * Completion listener that starts its PonyActor owner pointing once the current animation
 * completes.
 */
package garteto.actors;

class PointCallback implements AnimatedActor.CompletionListener {
    final PonyActor owner;

    PointCallback(PonyActor owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.startPointing();
    }
}
