/*
 * Finishes adding a bought bird once its images have been downloaded. BirdDownloadTask creates it
 * and posts it through BirdGame.postToGameLoop. run registers the bird with the GameplayScreen,
 * appends it to the session's current cage and to the player, and then passes its birdId to the
 * callback when one was given.
 */
package garteto.birds;

import android.util.Log;

import garteto.loading.GameplayScreen;
import garteto.manager.Session;
import garteto.model.Bird;

class BirdAddAfterDownloadRunnable implements Runnable {
    final BirdDownloadTask owner;
    private final GameplayScreen audio;
    private final Bird bird;
    private final ShuffleBoard.CreatureCallback callback;

    BirdAddAfterDownloadRunnable(BirdDownloadTask owner, GameplayScreen audio, Bird bird, ShuffleBoard.CreatureCallback callback) {
        this.owner = owner;
        this.audio = audio;
        this.bird = bird;
        this.callback = callback;
    }

    @Override
    public void run() {
    	Log.d("index", "DataLoader.downloadBirdResourses(response.getJSONObject");
    	this.audio.registerBird(this.bird);
    	
    	Session.getInstance().getCurrentCage().birds.add(this.bird);
    	Session.getInstance().player.addBird(this.bird);
    	if (this.callback != null) this.callback.onCreatureChosen(bird.birdId);
    }
}
