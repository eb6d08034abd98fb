package com.calnoria.android.game.ponygame.activity;

import com.calnoria.android.game.ponygame.BirdGame;

import org.json.JSONObject;

import garteto.api.ErrorLogger.LoadCallback;
import garteto.loading.AudioHolder;
import garteto.util.CacheKeys;

/**
 * The server's answer to a shop item or pony bought: the granted item ({item, resources}) or pony
 * ({parrot, resources}) joins the cage. Either way the progress goes; a failure shows the generic
 * error message.
 */
class ShopPurchaseCallback implements LoadCallback {
    final ShopDialog owner;

    ShopPurchaseCallback(ShopDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject json) {
        AudioHolder.instance.handleItem(json);
        owner.hideProgress();
    }

    @Override
    public void onError(String response, Exception e) {
        owner.hideProgress();
        BirdGame.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                CacheKeys.makeToast(BirdGame.getInstance().mainActivity, 0).show();
            }
        });
    }
}
