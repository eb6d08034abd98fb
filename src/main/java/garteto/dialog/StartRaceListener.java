/*
 * Handles the Start button. With a pony selected and enough coins, it closes the screen, charges
 * the race price and posts the switch to the race. Otherwise it opens the coin shop or asks the
 * player to select a pony.
 */
package garteto.dialog;

import com.calnoria.android.game.ponygame.BirdGame;
import garteto.actors.Button2;
import garteto.manager.AppPreferences;
import garteto.manager.Session;
import garteto.manager.RewardTracker;

class StartRaceListener
  implements Button2.ButtonListener
{
  final RacingScreen screen;

  StartRaceListener(RacingScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(Button2 button) {
    if (screen.selectedItem != null) {
      int racePrice = Session.getInstance().player.getRacePrice();

      // Strictly greater: with a price of 100, a player holding exactly 100 coins is sent to the
      // coin shop.
      if (Session.getInstance().player.coins > racePrice) {
        // The race shows the player's name to the others: a player without one is asked first.
        if (!AppPreferences.getInstance().hasName()) {
          BirdGame.getInstance().runOnUiThread(new AskNameRunnable(this));
          return;
        }
        // close doesn't clear selectedItem, so SwitchToRaceRunnable can still read the chosen pony
        // afterward.
        screen.close();
        // Charges the race by passing the negated price.
        RewardTracker.getInstance().applyReward(22, Integer.valueOf(-racePrice), false);
        BirdGame.getInstance().postToGameLoop(new SwitchToRaceRunnable(this));
      } else {
        BirdGame.getInstance().runOnUiThread(new ShowDialogRunnable(this));
      }
    }
    else
      BirdGame.getInstance().runOnUiThread(new ShowSelectPoniesToastRunnable(this));
  }
}
