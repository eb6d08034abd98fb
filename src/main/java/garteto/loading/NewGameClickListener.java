/*
 * New Game button on the game-found dialog; it calls the loading screen's onLoginCancelled, the
 * same path taken when the dialog is cancelled.
 */
package garteto.loading;

import android.view.View;

class NewGameClickListener implements View.OnClickListener {
    final ShowGameFoundDialogTask owner;

    NewGameClickListener(ShowGameFoundDialogTask showGameFoundDialogTask) {
        this.owner = showGameFoundDialogTask;
    }

    public void onClick(View view) {
        this.owner.owner.owner.onLoginCancelled();
    }
}
