/*
 * Runnable that calls the owner's startSession and prints any exception instead of passing it on.
 */
package garteto.loading;

class StartSessionTask implements Runnable {
    final GameplayScreen owner;

    StartSessionTask(GameplayScreen audioHolder) {
        this.owner = audioHolder;
    }

    public void run() {
        try {
            this.owner.startSession();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
