package garteto.stage;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.game.ponygame.activity.ShopDialog;
import com.calnoria.ponygame.R;

import garteto.actors.Button2;
import garteto.manager.ShopCatalog;
import garteto.util.CacheKeys;

/**
 * The shop button: opens the shop on the UI thread once the shop catalog is there; until then
 * (the button is dimmed) it only says the shop is loading.
 */
class ShopClickListener implements Button2.ButtonListener, Runnable {
    final GameStage stage;

    ShopClickListener(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(Button2 button) {
        BirdGame.getInstance().runOnUiThread(this);
    }

    @Override
    public void run() {
        if (ShopCatalog.available) {
            new ShopDialog(BirdGame.getInstance().mainActivity).show();
        } else {
            CacheKeys.showToast(BirdGame.getInstance().mainActivity, R.string.loading, 0);
        }
    }
}
