package garteto.manager;

/**
 * What two ponies say to each other: a conversation runs from startConversation to
 * endConversation, and each nextLine is the following line of the talk; outside a conversation a
 * pony only says "...".
 */
public class DialogManager {
	private static final String[] LINES = {"Hi!", "Hello!", "How are you?", "Great, thanks!", "Let's play!", "Yay!"};
	private static DialogManager instance;
	private boolean talking;
	private int line;

	public static DialogManager getInstance() {
		if (instance == null) {
			instance = new DialogManager();
		}
		return instance;
	}

	public void startConversation() {
		talking = true;
		line = 0;
	}

	public String nextLine() {
		return talking ? LINES[line++ % LINES.length] : "...";
	}

	public void endConversation() {
		talking = false;
	}
}
