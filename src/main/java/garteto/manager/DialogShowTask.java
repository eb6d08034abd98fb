/*
 * Runs after the delay set by DelayedDialogTask and asks the main activity to show dialog 9. If
 * the game instance or its main activity is null by then, nothing is shown.
 */
package garteto.manager;

import com.calnoria.android.game.ponygame.BirdGame;

class DialogShowTask implements Runnable {
    final DelayedDialogTask task;
    
    DialogShowTask(DelayedDialogTask delayedDialogTask) {
        this.task = delayedDialogTask;
    }
    
    @Override
    public void run() {
        if (BirdGame.getInstance() != null && BirdGame.getInstance().mainActivity != null) {
            BirdGame.getInstance().mainActivity.showDialog(9);
        }
    }
}
