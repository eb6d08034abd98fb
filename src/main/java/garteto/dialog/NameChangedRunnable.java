package garteto.dialog;

import garteto.manager.Session;

/**
 * UI thread: stores the accepted name as the player's name; the session's listeners refresh what
 * shows it.
 */
class NameChangedRunnable implements Runnable {

	final ChangeNameResponseHandler handler;
	private final String name;

	NameChangedRunnable(ChangeNameResponseHandler handler, String name) {
		this.handler = handler;
		this.name = name;
	}

	public void run() {
		Session.getInstance().setUserName(name);
	}
}
