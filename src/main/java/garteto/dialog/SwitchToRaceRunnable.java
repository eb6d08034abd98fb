/*
 * Runs on the game loop after the race is paid. It shows a loading indicator, hands RaceManager a
 * new Pony built from the selected list item's pony, then switches the game screen.
 */
package garteto.dialog;

import com.calnoria.android.game.ponygame.BirdGame;
import garteto.actors.Pony;
import garteto.manager.RaceManager;

class SwitchToRaceRunnable
  implements Runnable
{
  final StartRaceListener listener;

  SwitchToRaceRunnable(StartRaceListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    BirdGame.getInstance().mainActivity.showProgress("Loading...");
    RaceManager.getInstance().setPlayerPony(new Pony(listener.screen.selectedItem.getPonyActor().pony));
    // Switches to screen 4 after setting the player's pony.
    BirdGame.getInstance().switchScreen(4);
  }
}
