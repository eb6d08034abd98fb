package garteto.stage;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.actors.Button2;
import garteto.dialog.AdDialog;
import garteto.model.AdInfo;

/**
 * The goal banner: opens the goal's ad dialog ("install app X") on the UI thread.
 */
class AdBannerClickListener implements Button2.ButtonListener, Runnable {
    final GameStage stage;
    final AdInfo ad;

    AdBannerClickListener(GameStage stage, AdInfo ad) {
        this.stage = stage;
        this.ad = ad;
    }

    @Override
    public void onClick(Button2 button) {
        BirdGame.getInstance().runOnUiThread(this);
    }

    @Override
    public void run() {
        new AdDialog(BirdGame.getInstance().mainActivity, this.ad).show();
    }
}
