package garteto.stage;

import garteto.manager.GameSession;
import garteto.util.CountdownTimer;

/**
 * Every 10 s: sends what changed in the cage since the last sync (syncCageToServer sends nothing
 * when nothing changed). Offline, nothing is sent.
 */
class SyncTimerTask implements CountdownTimer.TickListener {
    final GameStage stage;

    SyncTimerTask(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onTick(CountdownTimer timer) {
        if (!GameSession.offlineMode) {
            this.stage.syncCageToServer();
        }
    }
}
