package garteto.birds;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calnoria.android.game.ponygame.BirdGame;

import garteto.tween.TweenAction;
import garteto.easing.Easing3;
import garteto.model.CardData;
import garteto.model.Room;

/**
 * Selects a room's slot, may start a spin round, then swaps the deck group for the panel.
 */
class CardClickListener extends ClickListener {
    final ShuffleScreen board;
    int cardIndex;

    CardClickListener(ShuffleScreen screen, int i) {
        this.board = screen;
        // The card index is read once at construction, so later slot changes do not reach this
        // listener.
        this.cardIndex = screen.slots[i].slotData.cardIndex;
    }

    @Override
    public void clicked(InputEvent inputEvent, float f, float f2) {
        this.board.level = this.cardIndex;
        // shownCount is zeroed before selectRoom runs and read again after it.
        ShuffleDeck.shownCount = 0;
        this.board.selectRoom(this.cardIndex);
        Room room = (Room) ShuffleDeck.glowSprites.get(this.cardIndex);
        // Needs a locked creature, fewer shown cards than all cells minus one, and busy set. A 3
        // by 4 grid needs under 11.
        if (ShuffleDeck.isCreatureLocked(((CardData) room.creatures.get(room.creatureIndex)).creatureId) && ShuffleDeck.shownCount < (ShuffleDeck.rows * ShuffleDeck.columns) - 1 && this.board.busy) {
            this.board.busy = false;
            BirdGame.getInstance().runOnUiThread(ShuffleDeck.panel);
            if (this.board.creatureCard.creatureData.locked) {
                this.board.startPulse();
            } else {
                ((TweenAction) ((TweenAction) TweenAction.create(this.board.creatureCard, 2, 1.0f).rotate(360.0f).easing(Easing3.BOUNCE_OUT).then(new CardSpinCallback(this))).duration(2.0f)).start(BirdGame.getInstance().stage);
            }
        }
        // The deck group is swapped for the panel whether or not the round started.
        this.board.deckGroup.remove();
        this.board.addActor(this.board.panel);
    }
}
