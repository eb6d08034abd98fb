/*
 * Runs on the game loop after a friend's cage resources are loaded. It puts the profile's selected
 * cage on the stage through the GameplayScreen the loader holds, then notifies the optional
 * cageListener and hides the progress screen.
 */
package garteto.loading;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import garteto.util.CacheKeys;

class FriendCageLoadTask implements Runnable {
    final FriendCageLoadListener owner;

    FriendCageLoadTask(FriendCageLoadListener friendCageLoadListener) {
        this.owner = friendCageLoadListener;
    }

    public void run() {
        try {
            // A null profile throws here and is caught below, where it selects the null-data
            // message.
            this.owner.owner.audioHolder.loadProfileCage(this.owner.owner.profile, this.owner.owner.profile.selectedIndex);
            if (this.owner.owner.audioHolder.cageListener != null) {
                // The listener is optional; the loading screen is hidden only after a successful
                // load.
                this.owner.owner.audioHolder.cageListener.onCageLoaded();
            }
            BirdGame.getInstance().mainActivity.hideProgress();
        } catch (Exception e) {
            // On failure the progress screen is not hidden here; only an error dialog is shown.
            e.printStackTrace();
            if (this.owner.owner.profile != null) {
                // With a profile present, the message ends with the profile's text so the failing
                // friend's cage can be identified.
                BirdGame.getInstance().showErrorDialogAsync(3, CacheKeys.describeError(e) + " \n " + String.format(BirdGame.getInstance().mainActivity.getResources().getString(R.string.loading_friend_cage)) + ": " + this.owner.owner.profile.toString(), true);
            } else {
                BirdGame.getInstance().showErrorDialogAsync(3, CacheKeys.describeError(e) + " \n " + String.format(BirdGame.getInstance().mainActivity.getResources().getString(R.string.cage_data_is_null)), true);
            }
        }
    }
}
