package garteto.stage;

import garteto.actors.Button2;

/**
 * The bird (tap a bird for its dialog) edit button: mode 2.
 */
class BirdEditClickListener implements Button2.ButtonListener {
    final GameStage stage;

    BirdEditClickListener(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(Button2 button) {
        this.stage.setEditMode(2, this.stage.birdEditButton);
    }
}
