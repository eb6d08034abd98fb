package garteto.dialog;

import com.calnoria.android.game.ponygame.BirdGame;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.api.ApiClient;
import garteto.manager.RouletteGoods;

/**
 * Stores the fetched parrot list in the repository and only then builds the dialog layout. Either
 * answer hides the loading indicator the dialog showed.
 */
class RouletteLoadCallback extends ApiClient.JsonTask {
    final RouletteDialog owner;

    RouletteLoadCallback(RouletteDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject json) throws JSONException {

        BirdGame.getInstance().mainActivity.hideProgress();
        RouletteGoods.getInstance().syncGoods(json.getJSONArray("values"));
        // The answer comes on a network thread; the layout makes textures, so it is built on the
        // game loop.
        BirdGame.getInstance().postToGameLoop(new Runnable() {
            public void run() {
                // syncGoods made a new map; the dialog still holds the empty one it loaded
                owner.inventory = RouletteGoods.getInstance().getGoodsById();
                owner.buildLayout();
            }
        });
    }

    @Override
    public void onError(String msg, Exception e) {
        BirdGame.getInstance().mainActivity.hideProgress();
    }
}
