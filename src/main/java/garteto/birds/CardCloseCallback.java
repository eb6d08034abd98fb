package garteto.birds;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

/**
 * After the last card's close tween, grants the card's reward, then chooses the card.
 */
class CardCloseCallback implements TweenCallback {
    private final ShuffleCard card;
    final ShuffleScreen owner;

    CardCloseCallback(ShuffleScreen screen, ShuffleCard card) {
        this.owner = screen;
        this.card = card;
    }

    @Override
    public void onEvent(int i, BaseTween<?> tweenEvent) {
        ShuffleBoard.applyReward(this.card.creatureData);
        this.owner.chooseCard(this.card);
    }
}
