package garteto.actors;

/**
 * Completion listener that plays "break-stand" again, so the owner holds it until a break-out is
 * queued.
 */
class BreakStandCompleteListener implements AnimatedActor.CompletionListener {

    final PonyActor owner;

    BreakStandCompleteListener(PonyActor owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.setAnimation("break-stand");
    }
}
