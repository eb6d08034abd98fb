/*
 * Opens a PurchaseDialog for the captured item, stamped with the player's user id and the current
 * time in whole seconds. It then records in preferences that the Easter dialog was seen.
 */
package garteto.loading;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.actors.ItemActor;
import garteto.dialog.PurchaseDialog;
import garteto.manager.AppPreferences;
import garteto.manager.Session;
import garteto.model.PurchaseInfo;

class PurchaseTask implements Runnable {
    final GameplayScreen.PurchaseHandler owner;
    private final ItemActor item;

    PurchaseTask(GameplayScreen.PurchaseHandler purchaseHandler, ItemActor itemActor) {
        this.owner = purchaseHandler;
        this.item = itemActor;
    }

    public void run() {
        // Integer division truncates, so 12345 ms becomes 12 s.
        PurchaseInfo purchaseInfo = new PurchaseInfo(Session.getInstance().player.userId, System.currentTimeMillis() / 1000);
        new PurchaseDialog(BirdGame.getInstance().mainActivity, this.item, purchaseInfo).show();
        AppPreferences.getInstance().setSawEasterDialog(true);
    }
}
