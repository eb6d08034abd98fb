package garteto.loading;

import com.calnoria.android.game.ponygame.BirdGame;

class ShowNetworkDialogTask implements Runnable {
    final AudioHolder owner;

    ShowNetworkDialogTask(AudioHolder audioHolder) {
        this.owner = audioHolder;
    }

    public void run() {
        // The no-network dialog (code 4), whose Retry closes it once the network is back.
        BirdGame.getInstance().showErrorDialog(4, null);
    }
}
