/*
 * Game-loop step posted after the rooms reply is parsed; it asks the game stage to set up the
 * shuffle.
 */
package garteto.birds;

import garteto.stage.GameStage;

class RoomsLoadedRunnable implements Runnable {
    final RoomsResponseListener owner;

    RoomsLoadedRunnable(RoomsResponseListener RoomsResponseListener) {
        this.owner = RoomsResponseListener;
    }

    @Override
    public void run() {
        GameStage.instance.initShuffle();
    }
}
