/*
 * Creates and shows the racing tutorial dialog on the UI thread, using the main activity as its
 * context.
 */
package garteto.dialog;

import com.calnoria.android.game.ponygame.BirdGame;

class ShowTutorialRunnable
  implements Runnable
{
  ShowTutorialRunnable(InfoButtonListener listener) {  }

  @Override
  public void run() {
    new RacingTutorialDialog(BirdGame.getInstance().mainActivity).show();
  }
}
