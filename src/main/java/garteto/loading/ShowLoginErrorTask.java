package garteto.loading;

import com.calnoria.android.game.ponygame.BirdGame;

class ShowLoginErrorTask implements Runnable {
    final LoginCallback owner;
    private final String str;

    ShowLoginErrorTask(LoginCallback loginCallback, String str2) {
        this.owner = loginCallback;
        this.str = str2;
    }

    public void run() {
        // Login failures use dialog code 3, while load and status failures use 0.
        BirdGame.getInstance().showErrorDialog(3, this.str);
    }
}
