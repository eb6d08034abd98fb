/*
 * Forwards each tick of the CountdownTimer it is registered with to the BreedEffect's onClosed
 * method and ignores the timer argument.
 */
package garteto.manager;

import garteto.util.CountdownTimer;

class ClosedCallback implements CountdownTimer.TickListener {
    final BreedEffect listener;
    
    ClosedCallback(BreedEffect effect) {
        this.listener = effect;
    }
    
    @Override
    public void onTick(CountdownTimer timer) {
        this.listener.onClosed();
    }
}
