/*
 * Shows, as a long toast on the application context, the cage-limit message that
 * CageSelectListener formatted with the 20-bird cap. It is posted through BirdGame.runOnUiThread.
 */
package garteto.dialog;

import android.widget.Toast;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.util.CacheKeys;

class ShowCageLimitToast implements Runnable
{
    final CageSelectListener listener;
    private final String message;
    
    ShowCageLimitToast(final CageSelectListener listener, final String message) {
        this.listener = listener;
        this.message = message;
    }
    
    @Override
    public void run() {
        CacheKeys.showToast(BirdGame.getInstance().mainActivity.getApplicationContext(), this.message, Toast.LENGTH_LONG);
    }
}
