/*
 * Shows managed dialog 13 through the main activity, the last step of FpsMonitor's slow-frame
 * warning.
 */
package com.calnoria.android.game.ponygame;

class ShowDialogTask implements Runnable {
    final ShowDialogPoster poster;

    ShowDialogTask(ShowDialogPoster showDialogPoster) {
        poster = showDialogPoster;
    }

    @Override
    public void run() {
        BirdGame.getInstance().mainActivity.showDialog(13);
    }
}
