/*
 * Opens dialog 29 with the race result data on the UI thread.
 */
package garteto.race;

import com.calnoria.android.game.ponygame.BirdGame;

class SendRaceResultTask implements Runnable {
    final RaceTrackScene scene;

    SendRaceResultTask(RaceTrackScene scene) {
        this.scene = scene;
    }

    @Override
    public void run() {
        // resultData holds the place plus the reward key and amount that grantReward stored.
        BirdGame.getInstance().mainActivity.openDialog(29, this.scene.resultData);
    }
}
