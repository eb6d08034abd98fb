/*
 * Opens the racing tutorial when the info button is clicked; the dialog is created through
 * runOnUiThread because it is an Android dialog.
 */
package garteto.dialog;

import com.calnoria.android.game.ponygame.BirdGame;
import garteto.actors.Button2;

class InfoButtonListener
  implements Button2.ButtonListener
{
  InfoButtonListener(RacingScreen screen) {  }

  @Override
  public void onClick(Button2 button)
  {
    BirdGame.getInstance().runOnUiThread(new ShowTutorialRunnable(this));
  }
}
