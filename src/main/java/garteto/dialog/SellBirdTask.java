/*
 * Posted by BirdDialog on the activity's UI thread, it sends UI action 2 with a bundle holding the
 * bird id under "user.bird.id".
 */
package garteto.dialog;

import android.os.Bundle;

import com.calnoria.android.game.ponygame.BirdGame;

class SellBirdTask implements Runnable
{
    final BirdDialog dialog;
    private final Bundle data;
    
    SellBirdTask(final BirdDialog dialog, final Bundle data) {
        this.dialog = dialog;
        this.data = data;
    }
    
    @Override
    public void run() {
        BirdGame.getInstance().mainActivity.sendUiAction(2, this.data);
    }
}
