package garteto.stage;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.actors.Button2;

/**
 * The cross-promotion button behind the animated icon: runs its action on the UI thread.
 */
class PuppyButtonClickListener implements Button2.ButtonListener {
    final GameStage stage;
    final Runnable action;

    PuppyButtonClickListener(GameStage stage, Runnable action) {
        this.stage = stage;
        this.action = action;
    }

    @Override
    public void onClick(Button2 button) {
        BirdGame.getInstance().runOnUiThread(this.action);
    }
}
