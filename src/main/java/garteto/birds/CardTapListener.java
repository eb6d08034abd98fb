package garteto.birds;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * A tap on a face-down card during a round buys its reveal.
 */
class CardTapListener extends ClickListener {
    final ShuffleScreen owner;
    private final ShuffleCard card;

    CardTapListener(ShuffleScreen screen, ShuffleCard card) {
        this.owner = screen;
        this.card = card;
    }

    @Override
    public void clicked(InputEvent inputEvent, float x, float y) {
        if (this.owner.busy) {
            this.owner.purchaseCard(this.card);
        }
    }
}
