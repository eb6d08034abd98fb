package garteto.dialog;

/** UI thread: tells the dialog's listener the accepted name. */
class NotifyNameChangedRunnable implements Runnable {

	final ChangeNameResponseHandler handler;
	private final String name;

	NotifyNameChangedRunnable(ChangeNameResponseHandler handler, String name) {
		this.handler = handler;
		this.name = name;
	}

	public void run() {
		handler.owner.dialog.listener.onSuccess(name);
	}
}
