/*
 * Sends each tick of the dialog's hatch timer to updateHatchTime with the selected bird, which may
 * be null.
 */
package garteto.dialog;

import garteto.util.CountdownTimer;

class HatchTimerTick implements CountdownTimer.TickListener
{
    final BirdDialog dialog;
    
    HatchTimerTick(final BirdDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onTick(final CountdownTimer countdownTimer) {
        this.dialog.updateHatchTime(this.dialog.selectedBird);
    }
}
