package garteto.manager;

import garteto.util.CountdownTimer;

/**
 * Calls the listener's onClosed when the countdown finishes.
 */
class ClosedCallback implements CountdownTimer.DownloadListener {
    final GameListener listener;
    
    ClosedCallback(GameListener gameListener) {
        this.listener = gameListener;
    }
    
    @Override
    public void onTick(CountdownTimer timer) {
        this.listener.onClosed();
    }
}
