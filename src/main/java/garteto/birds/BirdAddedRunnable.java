/*
 * Runs on the game loop when a bought bird's images are already available. It registers the bird
 * with the gameplay screen, adds it to the current cage's bird list and to the player, and then
 * passes the bird id to the purchase callback if one was given.
 */
package garteto.birds;

import android.util.Log;

import garteto.loading.GameplayScreen;
import garteto.model.Bird;
import garteto.manager.Session;

class BirdAddedRunnable implements Runnable {
    final BirdBuyResponseListener owner;
    private final Bird birdData;
    private final GameplayScreen collection;
    private final ShuffleBoard.ShuffleCreatureReveal onBought;

    BirdAddedRunnable(BirdBuyResponseListener BirdBuyResponseListener, GameplayScreen audioHolder, Bird bird, ShuffleBoard.ShuffleCreatureReveal shuffleCreatureReveal) {
        this.owner = BirdBuyResponseListener;
        this.collection = audioHolder;
        this.birdData = bird;
        this.onBought = shuffleCreatureReveal;
    }

    @Override
    public void run() {
        Log.d("index", "birdsTextureAtlases.containsKey(birdData.birdId) || birdData.fromEmbed");
        this.collection.registerBird(this.birdData);
        Session.getInstance().getCurrentCage().birds.add(this.birdData);
        Session.getInstance().player.addBird(this.birdData);
        // A null callback skips only the notification; the bird has already been added by the
        // three steps above.
        if (this.onBought != null) {
            this.onBought.onCreatureChosen(this.birdData.birdId);
        }
    }
}
