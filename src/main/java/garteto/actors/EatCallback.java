/*
 * Completion listener that makes its PonyActor owner eat when the current animation ends.
 */
package garteto.actors;

class EatCallback implements AnimatedActor.CompletionListener {
    final PonyActor owner;

    EatCallback(PonyActor owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.eat();
    }
}
