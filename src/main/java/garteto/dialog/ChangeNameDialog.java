/*
 * Lets the player type a new name and submits it to the server, either from the OK button or from
 * the keyboard's Done action. Both paths show a progress indicator first and leave the reply to a
 * response handler, which reports to the optional NameChangeListener.
 */
package garteto.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;
import garteto.api.ApiClient;
import garteto.util.FontLoader;

/**
 * Name entry dialog. OK sends the text to ApiClient.changeName, and ConfirmNameResponseHandler
 * gets the reply.
 */
public class ChangeNameDialog extends BaseDialog
  implements View.OnClickListener
{
  Context context;
  EditText nameField;
  String newName = null;
  /**
   * Optional; the response handlers check it for null before calling it.
   */
  NameChangeListener listener = null;
  private Typeface typeface;

  public ChangeNameDialog(Context context, int theme)
  {
    super(context, theme);
    setContentView(R.layout.change_name_dialog);
    this.context = context;
    typeface = FontLoader.regular(context);

    // 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN, so the keyboard doesn't open together with the dialog.
    getWindow().setSoftInputMode(3);

    TextView text = (TextView)findViewById(R.id.txt_title);
    text.setText(R.string.change_your_name);
    text.setTypeface(typeface);

    nameField = ((EditText)findViewById(R.id.txt_name));
    nameField.setText("");
    // 6 is IME_ACTION_DONE, the action id that NameEditorActionListener waits for before it
    // submits.
    nameField.setImeOptions(6);
    nameField.setOnEditorActionListener(new NameEditorActionListener(this));

    findViewById(R.id.btnCancel).setOnClickListener(this);
    findViewById(R.id.btnOk).setOnClickListener(this);

    ((Button)findViewById(R.id.btnOk)).setTypeface(FontLoader.regular(context));
  }

  public void setListener(NameChangeListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(View view) {
    // Cancel only closes the dialog. OK leaves it open while the request runs.
    if (view.getId() == R.id.btnCancel) {
      dismiss();
    }

    if (view.getId() == R.id.btnOk) {
      BirdGame.getInstance().mainActivity.showProgress("");

      ApiClient.changeName(nameField.getText().toString(), new ConfirmNameResponseHandler(this));
    }
  }

  /**
   * Receives the new name on success, or a localized error message on failure.
   */
  public static abstract interface NameChangeListener
  {
    public abstract void onSuccess(String name);

    public abstract void onError(String message);
  }
}
