package garteto.actors;

/**
 * Completion listener that calls owner.eat() once the animation time reaches its duration.
 */
class IdleCallback implements AnimatedActor.CompletionListener {
    final PonyActor owner;

    IdleCallback(PonyActor owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.eat();
    }
}
