package garteto.actors;

/**
 * Completion listener that plays the random move animation again while its move tween runs; the
 * tween's end moves the owner on.
 */
class RandomMoveCompleteListener implements AnimatedActor.CompletionListener {

    final PonyActor owner;
    private final String animation;

    RandomMoveCompleteListener(PonyActor owner, String animation) {
        this.owner = owner;
        this.animation = animation;
    }

    @Override
    public void onComplete() {
        owner.setAnimation(animation);
    }
}
