/*
 * Runs once a bought creature is chosen and ignores the id it receives. It removes the stage's
 * shuffle group only if that group exists and the shuffle is no longer active.
 */
package garteto.birds;

import garteto.stage.GameStage;

class LockedRoomCallback implements ShuffleBoard.CreatureCallback {
    final BuyShuffleConfirmClick owner;

    LockedRoomCallback(BuyShuffleConfirmClick BuyShuffleConfirmClick) {
        this.owner = BuyShuffleConfirmClick;
    }

    @Override
    public void onCreatureChosen(String str) {
        if (GameStage.instance.shuffleGroup != null && !ShuffleBoard.isActive()) {
            GameStage.instance.shuffleGroup.remove();
        }
    }
}
