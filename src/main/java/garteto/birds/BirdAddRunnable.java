/*
 * Adds a bought bird that needs no download, because its texture atlas is already loaded or it is
 * embedded. BirdBuyResponseHandler posts it through BirdGame.postToGameLoop. run registers the
 * bird with the GameplayScreen, appends it to the current cage's birds and to the player, and then
 * passes its birdId to the callback when one exists.
 */
package garteto.birds;

import android.util.Log;

import garteto.loading.GameplayScreen;
import garteto.manager.Session;
import garteto.model.Bird;

class BirdAddRunnable implements Runnable {
    final BirdBuyResponseHandler owner;
    private final GameplayScreen audio;
    private final Bird bird;
    private final ShuffleBoard.CreatureCallback callback;

    BirdAddRunnable(BirdBuyResponseHandler owner, GameplayScreen audio, Bird bird, ShuffleBoard.CreatureCallback callback) {
        this.owner = owner;
        this.audio = audio;
        this.bird = bird;
        this.callback = callback;
    }

    @Override
    public void run() {
        Log.d("index", "birdsTextureAtlases.containsKey(birdData.birdId) || birdData.fromEmbed");
        this.audio.registerBird(this.bird);
        Session.getInstance().getCurrentCage().birds.add(this.bird);
        
        Session.getInstance().player.addBird(this.bird);
        
        if (this.callback != null) this.callback.onCreatureChosen(bird.birdId);
    }
}
