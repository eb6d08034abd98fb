package com.calnoria.android.game.ponygame.activity;

import com.calnoria.android.game.ponygame.BirdGame;

import org.json.JSONObject;

import garteto.api.ApiClient.LoadCallback;
import garteto.cache.CageResources;
import garteto.model.StoreItem;
import garteto.util.CacheKeys;

/**
 * The server took the background: its image (fileName, "backgrounds/<id>.png") is downloaded
 * into the cache on the answer's thread, then applied on the game loop. A failure (thrown by
 * onSuccess too) hides the progress and shows the generic error message.
 */
class ThemeDownloadCallback implements LoadCallback {
    final ShopDialog owner;
    private final String fileName;
    private final StoreItem item;

    ThemeDownloadCallback(ShopDialog owner, String fileName, StoreItem item) {
        this.owner = owner;
        this.fileName = fileName;
        this.item = item;
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            CageResources.downloadRelativeFile(fileName);
        } catch (Exception e) {
            onError(null, e);
            return;
        }
        BirdGame.getInstance().postToGameLoop(new ThemeApplyTask(owner, fileName, item));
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
