package garteto.stage;

import garteto.dialog.SpecialOfferDialog;
import garteto.manager.Session;
import garteto.model.OfferData;
import garteto.util.CacheKeys;
import garteto.util.CountdownTimer;

/**
 * Every second while a prize is shown: counts the offer's timeLeft down and shows it. At 0 the
 * prize is removed, the offer dropped from the player's offers and an open offer dialog closed.
 * BirdGame.resume subtracts the time spent paused the same way.
 */
class PrizeTimerTask implements CountdownTimer.TickListener {
    final GameStage stage;

    PrizeTimerTask(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onTick(CountdownTimer timer) {
        OfferData prize = this.stage.currentPrize;
        if (prize == null) {
            return;
        }
        prize.timeLeft--;
        if (prize.timeLeft <= 0) {
            this.stage.hidePrize(true);
            this.stage.currentPrize = null;
            Session.getInstance().player.offers.removeValue(prize, true);
            SpecialOfferDialog.dismissInstance();
        } else {
            this.stage.prizeLabel.setText(CacheKeys.formatTime(prize.timeLeft));
        }
    }
}
