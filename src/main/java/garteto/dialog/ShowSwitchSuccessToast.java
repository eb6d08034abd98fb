/*
 * Shows the change_cage_success string as a short toast on the activity. SwitchResponseHandler
 * posts it on a successful switch response, next to the game-loop update.
 */
package garteto.dialog;

import android.widget.Toast;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import garteto.util.CacheKeys;

class ShowSwitchSuccessToast implements Runnable
{
    final SwitchResponseHandler handler;
    
    ShowSwitchSuccessToast(final SwitchResponseHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void run() {
        CacheKeys.showToast(BirdGame.getInstance().mainActivity, BirdGame.getInstance().mainActivity.getString(R.string.change_cage_success), Toast.LENGTH_SHORT);
    }
}
