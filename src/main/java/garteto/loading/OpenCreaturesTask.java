/*
 * Game-loop task that CreatureCountsCallback posts while the stage is paused; it calls initShuffle
 * on the current GameStage.
 */
package garteto.loading;

import garteto.stage.GameStage;

class OpenCreaturesTask implements Runnable {
    final CreatureCountsCallback owner;

    OpenCreaturesTask(CreatureCountsCallback creatureCountsCallback) {
        this.owner = creatureCountsCallback;
    }

    public void run() {
        GameStage.instance.initShuffle();
    }
}
