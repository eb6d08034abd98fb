/*
 * Tween callback that, when its tween fires, asks the owning ShuffleScreen to choose the card it
 * was built with through chooseCard.
 */
package garteto.birds;

class CardFlipCallback implements aurelienribon.tweenengine.TweenCallback {
    final ShuffleScreen owner;
    private final ShuffleCard card;

    CardFlipCallback(ShuffleScreen owner, ShuffleCard card) {
        this.owner = owner;
        this.card = card;
    }

    @Override
    public void onEvent(int eventType, aurelienribon.tweenengine.BaseTween<?> source) {
        this.owner.chooseCard(this.card);
    }
}
