package garteto.dialog;

/**
 * The changeName reply on the OK-button path: the same handling as on the keyboard Done path.
 */
class ConfirmNameResponseHandler extends ChangeNameResponseHandler {

	ConfirmNameResponseHandler(ChangeNameDialog dialog) {
		super(new NameEditorActionListener(dialog));
	}
}
