package garteto.stage;

import garteto.actors.Button2;

/**
 * The fullscreen button: scales the HUD out of the way, or back.
 */
class FullscreenClickListener implements Button2.ButtonListener {
    final GameStage stage;

    FullscreenClickListener(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(Button2 button) {
        this.stage.handleUiCommand("ui_toggle");
    }
}
