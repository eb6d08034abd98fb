/*
 * Runnable that calls the owner's loadOwnCage and prints any exception instead of letting it
 * propagate.
 */
package garteto.loading;

class LoadOwnCageTask implements Runnable {
    final GameplayScreen owner;

    LoadOwnCageTask(GameplayScreen audioHolder) {
        this.owner = audioHolder;
    }

    public void run() {
        try {
            this.owner.loadOwnCage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
