package com.calnoria.android.game.ponygame.activity;

import com.calnoria.android.game.ponygame.BirdGame;

import org.json.JSONObject;

import garteto.api.ApiClient.LoadCallback;
import garteto.loading.GameplayScreen;
import garteto.util.CacheKeys;

/**
 * The server's answer to a shop item or pony bought: the granted item ({item, resources}) or pony
 * ({parrot, resources}) joins the cage. Either way the progress goes; a failure (an error answer or
 * one without the item) gives back the charge (RewardTracker type and price) and shows the generic
 * error message.
 */
class ShopPurchaseCallback implements LoadCallback {
    final ShopDialog owner;
    private final int rewardType;
    private final int price;

    ShopPurchaseCallback(ShopDialog owner, int rewardType, int price) {
        this.owner = owner;
        this.rewardType = rewardType;
        this.price = price;
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (!json.has("item") && !json.has("parrot")) {
            onError(json.toString(), null);
            return;
        }
        GameplayScreen.instance.handleItem(json);
        owner.hideProgress();
    }

    @Override
    public void onError(String response, Exception e) {
        owner.hideProgress();
        BirdGame.getInstance().postToGameLoop(new ShopChargeTask(owner, rewardType, price));
        BirdGame.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                CacheKeys.makeToast(BirdGame.getInstance().mainActivity, 0).show();
            }
        });
    }
}
