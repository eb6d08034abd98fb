/*
 * UI-thread runnable that CreatureCountsCallback posts when no counts arrived. It shows dialog 22
 * and, if showing fails, logs a marker line instead of throwing.
 */
package garteto.loading;

import com.calnoria.android.game.ponygame.BirdGame;
import com.socialin.android.DebugLog;

class ShowCreatureDialogTask implements Runnable {
    final GameplayScreen owner;

    ShowCreatureDialogTask(GameplayScreen audioHolder) {
        this.owner = audioHolder;
    }

    public void run() {
        try {
            BirdGame.getInstance().mainActivity.showDialog(22);
        } catch (Exception e) {
            DebugLog.log("-------------+++++++++++++--------------");
        }
    }
}
