/*
 * Shows a toast saying the name already exists, reaching the dialog's context through the
 * handler's owning listener; ChangeNameResponseHandler posts it to the UI thread.
 */
package garteto.dialog;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;
import garteto.util.CacheKeys;

class ShowNameExistsToastRunnable
  implements Runnable
{
  final ChangeNameResponseHandler handler;

  ShowNameExistsToastRunnable(ChangeNameResponseHandler handler) {
    this.handler = handler;
  }

  @Override
  public void run() {
    CacheKeys.showToast(BirdGame.getInstance().mainActivity.getApplicationContext(), handler.owner.dialog.context.getString(R.string.name_exists), 0);
  }
}
