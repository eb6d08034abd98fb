/*
 * Leaves the race: it releases the scene's actors and textures, switches to screen 2 and clears
 * the RaceManager instance.
 */
package garteto.race;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.manager.RaceManager;

public class ExitRaceTask implements Runnable {
    final RaceTrackScene scene;

    public ExitRaceTask(RaceTrackScene scene) {
        this.scene = scene;
    }

    @Override
    public void run() {
        this.scene.releaseActors();
        BirdGame.getInstance().switchScreen(2);
        RaceManager.getInstance().setInstance((RaceManager) null);
    }
}
