package garteto.birds;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calnoria.android.game.ponygame.BirdGame;

import garteto.util.CacheKeys;

/**
 * Back to the slot overview. It releases every card, removes the panel and marks all slots
 * unavailable before the overview is shown again.
 */
class RestartClickListener extends ClickListener {
    final ShuffleScreen owner;

    RestartClickListener(ShuffleScreen screen) {
        this.owner = screen;
    }

    @Override
    public void clicked(InputEvent inputEvent, float f, float f2) {
        for (int r = 0; r < ShuffleBoard.rows; r++) {
            for (int c = 0; c < ShuffleBoard.columns; c++) {
                CacheKeys.release(ShuffleBoard.cards[r][c]);
            }
        }
        BirdGame.getInstance().removeUpdateable(ShuffleBoard.countdown);
        this.owner.panel.remove();
        ShuffleScreen.CardSlot[] cardSlotArr = this.owner.slots;
        int length = cardSlotArr.length;
        int i3 = 0;
        while (i3 < length) {
            // Every slot is marked unavailable before the overview is shown.
            cardSlotArr[i3].isAvailable = false;
            i3++;
        }
        this.owner.onShow();
    }
}
