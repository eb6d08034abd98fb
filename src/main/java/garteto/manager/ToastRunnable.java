package garteto.manager;

import com.calnoria.android.game.ponygame.BirdGame;
import garteto.util.CacheKeys;

/**
 * Posted to the UI thread when syncGoods() fails, to show the toast from CacheKeys.makeToast.
 */
class ToastRunnable
    implements Runnable
{

    final RouletteGoods parent;

    ToastRunnable(RouletteGoods repository)
    {
        parent = repository;
    }

    @Override
    public void run()
    {
        CacheKeys.makeToast(BirdGame.getInstance().currentActivity, 1).show();
    }
}
