/*
 * Schedules a DialogShowTask 3000 ms later on a Handler bound to the looper of the thread that
 * runs this task.
 */
package garteto.manager;

import android.os.Handler;

class DelayedDialogTask implements Runnable {
    final BreedEffect listener;
    
    DelayedDialogTask(BreedEffect effect) {
        this.listener = effect;
    }
    
    @Override
    public void run() {
        new Handler().postDelayed(new DialogShowTask(this), 3000);
    }
}
