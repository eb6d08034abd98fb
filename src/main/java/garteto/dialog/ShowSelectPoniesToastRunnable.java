/*
 * Shows a toast asking the player to select ponies; StartRaceListener posts it when Start is
 * clicked with no pony selected.
 */
package garteto.dialog;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;
import garteto.util.CacheKeys;

class ShowSelectPoniesToastRunnable
  implements Runnable
{
  ShowSelectPoniesToastRunnable(StartRaceListener listener) {  }

  @Override
  public void run() {
    CacheKeys.showToast(BirdGame.getInstance().mainActivity, R.string.select_ponies_for_racing, 0);
  }
}
