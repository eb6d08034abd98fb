/*
 * Submits the name field when the keyboard's Done action fires, sending the same request as the OK
 * button but with ChangeNameResponseHandler handling the reply.
 */
package garteto.dialog;

import android.view.KeyEvent;
import android.widget.TextView;

import com.calnoria.android.game.ponygame.BirdGame;
import garteto.api.ApiClient;

class NameEditorActionListener
  implements TextView.OnEditorActionListener
{
  final ChangeNameDialog dialog;

  NameEditorActionListener(ChangeNameDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    // 6 is IME_ACTION_DONE. Returning false leaves the event unconsumed for every action.
    if (actionId == 6) {
      BirdGame.getInstance().mainActivity.showProgress("");
      ApiClient.changeName(dialog.nameField.getText().toString(), new ChangeNameResponseHandler(this));
    }

    return false;
  }
}
