package com.calnoria.android.game.ponygame.activity;

import com.calnoria.android.game.ponygame.BirdGame;

import org.json.JSONObject;

import garteto.api.ApiClient.LoadCallback;
import garteto.model.StoreItem;
import garteto.util.CacheKeys;

/**
 * The server took the background, whose image is cached already: it is applied on the game loop.
 * A failure hides the progress and shows the generic error message.
 */
class ThemeReadyCallback implements LoadCallback {
    final ShopDialog owner;
    private final StoreItem item;

    ThemeReadyCallback(ShopDialog owner, StoreItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onSuccess(JSONObject json) {
        BirdGame.getInstance().postToGameLoop(new ThemeApplyTask(owner, "backgrounds/" + item.getId() + ".png", item));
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
