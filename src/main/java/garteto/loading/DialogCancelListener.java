/*
 * Treats cancelling the game-found dialog like choosing New Game: it calls the loading screen's
 * onLoginCancelled through the chain of owners.
 */
package garteto.loading;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final ShowGameFoundDialogTask owner;

    DialogCancelListener(ShowGameFoundDialogTask showGameFoundDialogTask) {
        this.owner = showGameFoundDialogTask;
    }

    public void onCancel(DialogInterface dialogInterface) {
        this.owner.owner.owner.onLoginCancelled();
    }
}
