/*
 * Click handler for a room card on the shuffle overview. It sets the room as the board's level and
 * loads that room's deck. A round starts only when the room's creature is locked, the board is
 * busy, and fewer than all-but-one cells have been shown. In that case the countdown stops, and a
 * collected creature card gets the pulse while an uncollected one spins before CardSpinCallback
 * refills the grid.
 */
package garteto.birds;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calnoria.android.game.ponygame.BirdGame;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Bounce;
import garteto.model.CardData;
import garteto.model.Room;

class CardClickListener extends ClickListener {
    final ShuffleScreen board;
    int roomId;

    CardClickListener(ShuffleScreen screen, int i) {
        this.board = screen;
        // The room id is read from the slot once, at construction, so later changes to that slot's
        // data do not change which room this click opens.
        this.roomId = screen.slots[i].slotData.roomId;
    }

    @Override
    public void clicked(InputEvent inputEvent, float f, float f2) {
        this.board.level = this.roomId;
        // shownCount is zeroed before loadDeck runs and read again after it.
        ShuffleBoard.shownCount = 0;
        this.board.loadDeck(this.roomId);
        Room room = ShuffleBoard.rooms.get(this.roomId);
        // The limit is rows times columns minus one; with 3 rows and 4 columns it is 11, so the
        // round starts only while shownCount is 0 to 10.
        if (ShuffleBoard.isCreatureLocked(((CardData) room.cards.get(room.cardKey)).value) && ShuffleBoard.shownCount < (ShuffleBoard.rows * ShuffleBoard.columns) - 1 && this.board.busy) {
            this.board.busy = false;
            BirdGame.getInstance().removeUpdateable(ShuffleBoard.countdown);
            if (this.board.creatureCard.creatureData.collected) {
                this.board.startPulse();
            } else {
                // Turns the creature card to 360 over one second with a bounce ease after a
                // two-second delay; CardSpinCallback sets it back to 0 when the tween ends.
                Tween.to(this.board.creatureCard, 2, 1.0f).target(360.0f).ease(Bounce.OUT).setCallback(new CardSpinCallback(this)).delay(2.0f).start(BirdGame.getInstance().stage);
            }
        }
        // The slot overview is swapped for the room's panel whether or not the round started.
        this.board.mainGroup.remove();
        this.board.addActor(this.board.panel);
    }
}
