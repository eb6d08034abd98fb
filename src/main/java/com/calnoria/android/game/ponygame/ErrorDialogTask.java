/*
 * Carries an error code and message to the Android UI thread, where run calls
 * BirdGame.showErrorDialog.
 */
package com.calnoria.android.game.ponygame;

class ErrorDialogTask implements Runnable {
    final BirdGame game;
    private final int errorCode;
    private final String errorMessage;

    ErrorDialogTask(BirdGame birdGame, int code, String message) {
        game = birdGame;
        errorCode = code;
        errorMessage = message;
    }

    @Override
    public void run() {
        game.showErrorDialog(errorCode, errorMessage);
    }
}
