/*
 * Posted by UserCageLoader when the selected cage's resources are already loaded. On the game loop
 * it puts the player's selected cage on the stage, notifies the optional cageListener and hides
 * the progress screen.
 */
package garteto.loading;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import garteto.util.CacheKeys;

class LoadedUserCageTask implements Runnable {
    final GameplayScreen.UserCageLoader owner;

    LoadedUserCageTask(GameplayScreen.UserCageLoader userCageLoader) {
        this.owner = userCageLoader;
    }

    /**
     * Does the same work as UserCageLoadTask but holds the loader itself rather than a listener.
     */
    public void run() {
        try {
            // selectedIndex is read when the task runs, not when it was posted.
            this.owner.audioHolder.loadProfileCage(this.owner.profile, this.owner.profile.selectedIndex);
            if (this.owner.audioHolder.cageListener != null) {
                this.owner.audioHolder.cageListener.onCageLoaded();
            }
            BirdGame.getInstance().mainActivity.hideProgress();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the progress screen stays shown, and the message ends with the profile's
            // text to identify the cage.
            BirdGame.getInstance().showErrorDialogAsync(3, CacheKeys.describeError(e) + " \n " + String.format(BirdGame.getInstance().mainActivity.getResources().getString(R.string.loading_user_cage)) + ": " + this.owner.profile.toString(), true);
        }
    }
}
