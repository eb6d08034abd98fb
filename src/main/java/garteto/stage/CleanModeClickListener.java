package garteto.stage;

import garteto.actors.Button2;

/**
 * The clean (drag over the dirt) edit button: mode 4.
 */
class CleanModeClickListener implements Button2.ButtonListener {
    final GameStage stage;

    CleanModeClickListener(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(Button2 button) {
        this.stage.setEditMode(4, this.stage.cleanEditButton);
    }
}
