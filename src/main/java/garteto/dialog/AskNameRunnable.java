package garteto.dialog;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;
import garteto.manager.AppPreferences;

/**
 * Shown on the UI thread when a player without a name starts a race: ChangeNameDialog asks for it.
 * Once the server has taken the name, the player has one and the start goes on, on the game loop.
 */
class AskNameRunnable
  implements Runnable, ChangeNameDialog.NameChangeListener
{
  final StartRaceListener listener;

  AskNameRunnable(StartRaceListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    ChangeNameDialog dialog = new ChangeNameDialog(BirdGame.getInstance().mainActivity, R.style.Theme_Transparent);
    dialog.setListener(this);
    dialog.show();
  }

  @Override
  public void onSuccess(String name) {
    AppPreferences.getInstance().setHasName(true);
    BirdGame.getInstance().postToGameLoop(new Runnable() {
      public void run() {
        listener.onClick(null);
      }
    });
  }

  // A taken name keeps the dialog open with its toast.
  @Override
  public void onError(String message) {
  }
}
