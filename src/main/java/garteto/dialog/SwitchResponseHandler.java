package garteto.dialog;

import com.calnoria.android.game.ponygame.PonyGame;

import org.json.JSONObject;

import garteto.network.ErrorLogger;

/**
 * On success, UI feedback runs on the UI thread, while the actor and cage changes are posted to
 * the game loop.
 */
class SwitchResponseHandler implements ErrorLogger.LoadCallback
{
    final CageSelectListener listener;
    private final String targetCageId;
    
    SwitchResponseHandler(final CageSelectListener listener, final String targetCageId) {
        this.listener = listener;
        this.targetCageId = targetCageId;
    }
    
    @Override
    public void onSuccess(final JSONObject jsonObject) {
        PonyGame.getInstance().mainActivity.hideProgress();
        PonyGame.getInstance().runOnUiThread(new ShowSwitchSuccessToast(this));
        PonyGame.getInstance().postToGameLoop(new UpdateSwitchedBirdTask(this, this.targetCageId));
    }
    
    @Override
    public void onFailure(final String s, final Exception ex) {
    }
}
