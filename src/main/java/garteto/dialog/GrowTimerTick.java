/*
 * Sends each tick of the dialog's grow timer to updateGrowCounter with the selected bird, which
 * may be null.
 */
package garteto.dialog;

import garteto.util.CountdownTimer;

class GrowTimerTick implements CountdownTimer.TickListener
{
    final BirdDialog dialog;
    
    GrowTimerTick(final BirdDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onTick(final CountdownTimer countdownTimer) {
        this.dialog.updateGrowCounter(this.dialog.selectedBird);
    }
}
