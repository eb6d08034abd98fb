/*
 * Opens the offer dialog straight from the tap, fetching it through getInstance with the stage's
 * current prize and the stage itself.
 */
package garteto.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import garteto.dialog.SpecialOfferDialog;

/**
 * Tapping the prize opens the special offer it counts down.
 */
class PrizeButtonListener extends ClickListener {
    final GameStage stage;

    PrizeButtonListener(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SpecialOfferDialog.getInstance(this.stage.currentPrize, this.stage).show();
    }
}
