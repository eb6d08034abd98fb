/*
 * Posted to the UI thread by FpsMonitor; from there it hands a ShowDialogTask to runOnUiThread
 * again.
 */
package com.calnoria.android.game.ponygame;

class ShowDialogPoster implements Runnable {
    final FpsMonitor fpsMonitor;

    ShowDialogPoster(FpsMonitor monitor) {
        fpsMonitor = monitor;
    }

    @Override
    public void run() {
        BirdGame.getInstance().runOnUiThread(new ShowDialogTask(this));
    }
}
