/*
 * Click handler for the intro dialog's button. It closes the dialog, shows a progress indicator
 * and starts an ApiClient.download. The reply goes to ItemResponseCallback, which passes it on to
 * the owner's handleItem.
 */
package garteto.loading;

import android.view.View;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.dialog.EasterIntroDialog;
import garteto.api.ApiClient;
import garteto.util.ScreenInfo;

class ItemClickListener implements View.OnClickListener {
    final GameplayScreen owner;
    private final EasterIntroDialog dialog;

    ItemClickListener(GameplayScreen audioHolder, EasterIntroDialog easterIntroDialog) {
        this.owner = audioHolder;
        this.dialog = easterIntroDialog;
    }

    public void onClick(View view) {
        // The dialog is dismissed and the progress shown before the download starts.
        this.dialog.dismiss();
        BirdGame.getInstance().mainActivity.showProgress("");
        // The item id and position string are fixed literals, and the client id comes from
        // ScreenInfo.
        ApiClient.download("234", "dir:1,x:55,y:189", true, ScreenInfo.clientId, new ItemResponseCallback(this));
    }
}
