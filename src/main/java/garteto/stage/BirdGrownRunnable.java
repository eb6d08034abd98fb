package garteto.stage;

import android.os.Bundle;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.game.ponygame.activity.MainActivity;

import garteto.actors.PonyActor;

/**
 * Runs on the UI thread when an egg has hatched: queues the "born" dialog (11) for the bird. The
 * queue's head is the dialog on screen, so it opens at once only when the queue was empty; its
 * buttons open the next one.
 */
class BirdGrownRunnable implements Runnable {
    final GameStage stage;
    final PonyActor bird;

    BirdGrownRunnable(GameStage stage, PonyActor bird) {
        this.stage = stage;
        this.bird = bird;
    }

    @Override
    public void run() {
        MainActivity activity = BirdGame.getInstance().mainActivity;
        Bundle args = new Bundle();
        args.putString("user.bird.id", this.bird.pony.id);
        activity.dialogQueue.add(args);
        if (activity.dialogQueue.size() == 1) {
            activity.openDialog(11, args);
        }
    }
}
