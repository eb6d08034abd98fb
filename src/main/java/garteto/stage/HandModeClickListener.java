package garteto.stage;

import garteto.actors.Button2;

/**
 * The hand (pet the birds) edit button: mode 1.
 */
class HandModeClickListener implements Button2.ButtonListener {
    final GameStage stage;

    HandModeClickListener(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(Button2 button) {
        this.stage.setEditMode(1, this.stage.handEditButton);
    }
}
