package garteto.dialog;

import com.calnoria.android.game.ponygame.BirdGame;

import org.json.JSONObject;

import garteto.api.ApiClient;
import garteto.util.CacheKeys;

/**
 * On success, UI feedback runs on the UI thread, while the actor and cage changes are posted to
 * the game loop. Either answer hides the progress indicator; a failure is told with a toast.
 */
class SwitchResponseHandler implements ApiClient.LoadCallback
{
    final CageSelectListener listener;
    private final String targetCageId;
    
    SwitchResponseHandler(final CageSelectListener listener, final String targetCageId) {
        this.listener = listener;
        this.targetCageId = targetCageId;
    }
    
    @Override
    public void onSuccess(final JSONObject jsonObject) {
        BirdGame.getInstance().mainActivity.hideProgress();
        BirdGame.getInstance().runOnUiThread(new ShowSwitchSuccessToast(this));
        BirdGame.getInstance().postToGameLoop(new UpdateSwitchedBirdTask(this, this.targetCageId));
    }
    
    @Override
    public void onError(final String response, final Exception e) {
        BirdGame.getInstance().mainActivity.hideProgress();
        BirdGame.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                CacheKeys.makeToast(BirdGame.getInstance().mainActivity, 0).show();
            }
        });
    }
}
