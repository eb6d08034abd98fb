/*
 * Runnable that creates and shows a new TutorialDialog on the main activity each time it runs.
 */
package garteto.loading;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.dialog.TutorialDialog;

class ShowTutorialDialogTask implements Runnable {
    final GameplayScreen owner;

    ShowTutorialDialogTask(GameplayScreen audioHolder) {
        this.owner = audioHolder;
    }

    public void run() {
        new TutorialDialog(BirdGame.getInstance().mainActivity).show();
    }
}
