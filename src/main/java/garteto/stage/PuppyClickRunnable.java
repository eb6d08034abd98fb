package garteto.stage;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.manager.Session;

/**
 * Runs on the UI thread when the animated cross-promotion button is tapped: opens the promoted
 * game's address from the config (a market or web address).
 */
class PuppyClickRunnable implements Runnable {
    final GameStage stage;

    PuppyClickRunnable(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void run() {
        openAction(Session.getInstance().player.config.newGameAnimatedButtonAction);
    }

    /** Opens a configured address in whatever app handles it; nothing happens when none does. */
    static void openAction(String action) {
        try {
            BirdGame.getInstance().mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action)));
        } catch (ActivityNotFoundException exception) {
            exception.printStackTrace();
        }
    }
}
