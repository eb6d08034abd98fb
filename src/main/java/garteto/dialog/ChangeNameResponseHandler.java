/*
 * Handles the server reply to a name change submitted from the keyboard. It hides the progress
 * indicator, then either reports that the name is taken or closes the dialog and passes the new
 * name on. The UI steps go through runOnUiThread.
 */
package garteto.dialog;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;
import garteto.api.ApiClient;
import garteto.manager.Session;

import org.json.JSONException;
import org.json.JSONObject;

class ChangeNameResponseHandler extends ApiClient.JsonTask
{
  final NameEditorActionListener owner;

  ChangeNameResponseHandler(NameEditorActionListener owner)
  {
    this.owner = owner;
  }

  @Override
  public void onSuccess(JSONObject object) throws JSONException {
    BirdGame.getInstance().mainActivity.hideProgress();
    // getString throws JSONException when the reply has no name key; by then the progress
    // indicator is already hidden.
    final String name = object.getString("name");

    // A reply equal to the current session name counts as a name that already exists. The player
    // sees a toast, and the listener's onError receives the name_error text.
    if (name.equals(Session.getInstance().player.name)) {
      BirdGame.getInstance().runOnUiThread(new ShowNameExistsToastRunnable(this));

      if (owner.dialog.listener != null)
        owner.dialog.listener.onError(owner.dialog.context.getString(R.string.name_error));
    }
    else {
      owner.dialog.dismiss();
      BirdGame.getInstance().runOnUiThread(new NameChangedRunnable(this, name));

      if (owner.dialog.listener != null)
        BirdGame.getInstance().runOnUiThread(new NotifyNameChangedRunnable(this, name));
    }
  }

  @Override
  public void onError(String response, Exception e) {
    super.onError(response, e);
    BirdGame.getInstance().mainActivity.hideProgress();
  }
}
