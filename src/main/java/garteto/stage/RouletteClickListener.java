package garteto.stage;

import garteto.actors.Button2;
import garteto.dialog.RouletteDialog;

/**
 * The roulette button: opens the roulette on the stage, unless it is already open. Its exit
 * button takes it off again.
 */
class RouletteClickListener implements Button2.ButtonListener {
    final GameStage stage;

    RouletteClickListener(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(Button2 button) {
        if (this.stage.rouletteDialog != null && this.stage.rouletteDialog.getStage() != null) {
            return;
        }
        this.stage.rouletteDialog = new RouletteDialog();
        this.stage.rouletteDialog.load();
        this.stage.addActor(this.stage.rouletteDialog);
    }
}
