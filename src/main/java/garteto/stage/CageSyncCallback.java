package garteto.stage;

import android.util.SparseArray;

import com.calnoria.android.game.ponygame.BirdGame;

import java.util.ArrayList;

import garteto.api.ApiClient;
import garteto.manager.Session;
import garteto.model.Gift;

import org.json.JSONObject;

/**
 * The answer to a cage sync. Once the server has it, on the game loop, the bird counter starts
 * again from 0 and the gifts it was sent (those with expireTime 0) are dropped, so they are not
 * sent again. A failure is logged.
 */
class CageSyncCallback implements ApiClient.LoadCallback, Runnable {
    final GameStage stage;

    CageSyncCallback(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onSuccess(JSONObject response) {
        BirdGame.getInstance().postToGameLoop(this);
    }

    @Override
    public void onError(String response, Exception e) {
        ApiClient.logError("cage sync failed: " + response, BirdGame.getInstance().mainActivity);
    }

    @Override
    public void run() {
        this.stage.birdCounter = 0;
        SparseArray<ArrayList<Gift>> gifts = Session.getInstance().player.gifts;
        for (int i = 0; gifts != null && i < gifts.size(); ++i) {
            ArrayList<Gift> list = gifts.valueAt(i);
            for (int j = list.size() - 1; j >= 0; --j) {
                if (list.get(j).expireTime == 0) {
                    list.remove(j);
                }
            }
        }
    }
}
