/*
 * Game-loop step that runs after a bird's images have been downloaded. It registers the bird with
 * the gameplay screen, appends it to the current cage's birds and to the player's collection, and
 * then, if a purchase callback was supplied, passes it the bird id.
 */
package garteto.birds;

import android.util.Log;

import garteto.loading.GameplayScreen;
import garteto.model.Bird;
import garteto.manager.Session;

class BirdDownloadedRunnable implements Runnable {
    final BirdDownloadRunnable owner;
    private final GameplayScreen collection;
    private final Bird birdData;
    private final ShuffleBoard.ShuffleCreatureReveal onBought;

    BirdDownloadedRunnable(BirdDownloadRunnable birdDownloadRunnable, GameplayScreen audioHolder, Bird bird, ShuffleBoard.ShuffleCreatureReveal shuffleCreatureReveal) {
        this.owner = birdDownloadRunnable;
        this.collection = audioHolder;
        this.birdData = bird;
        this.onBought = shuffleCreatureReveal;
    }

    @Override
    public void run() {
        Log.d("index", "DataLoader.downloadBirdResourses(response.getJSONObject");
        this.collection.registerBird(this.birdData);
        Session.getInstance().getCurrentCage().birds.add(this.birdData);
        Session.getInstance().player.addBird(this.birdData);
        // With a null callback the bird is still added, just without notification.
        if (this.onBought != null) {
            this.onBought.onCreatureChosen(this.birdData.birdId);
        }
    }
}
