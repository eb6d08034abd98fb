/*
 * Shows the bird_count_switch string as a long toast. CageSelectListener posts it when the current
 * cage holds exactly one bird, and in that case sends no switch request.
 */
package garteto.dialog;

import android.widget.Toast;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import garteto.util.CacheKeys;

class ShowCageSwitchToast implements Runnable
{
    final CageSelectListener listener;
    
    ShowCageSwitchToast(final CageSelectListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        CacheKeys.showToast(BirdGame.getInstance().mainActivity.getApplicationContext(), BirdGame.getInstance().mainActivity.getResources().getString(R.string.bird_count_switch), Toast.LENGTH_LONG);
    }
}
