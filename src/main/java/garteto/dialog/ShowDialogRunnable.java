/*
 * Opens the coin shop dialog on the UI thread when StartRaceListener finds that the player can't
 * pay for a race.
 */
package garteto.dialog;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

class ShowDialogRunnable
  implements Runnable
{
  ShowDialogRunnable(StartRaceListener listener) {  }

  @Override
  public void run() {
    new CoinShopDialog(BirdGame.getInstance().mainActivity, R.style.Theme_Transparent).show();
  }
}
