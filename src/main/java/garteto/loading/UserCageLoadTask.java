/*
 * Runs on the game loop, posted by UserCageLoadListener after a successful answer. It reaches the
 * loader's audioHolder and profile through owner.owner, and the profile's selectedIndex picks
 * which cage is loaded.
 */
package garteto.loading;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import garteto.util.CacheKeys;

class UserCageLoadTask implements Runnable {
    final UserCageLoadListener owner;

    UserCageLoadTask(UserCageLoadListener userCageLoadListener) {
        this.owner = userCageLoadListener;
    }

    public void run() {
        try {
            // Loads the selected cage, notifies the optional listener, then hides the loading
            // screen; any failure shows code 3.
            this.owner.owner.audioHolder.loadProfileCage(this.owner.owner.profile, this.owner.owner.profile.selectedIndex);
            if (this.owner.owner.audioHolder.cageListener != null) {
                this.owner.owner.audioHolder.cageListener.onCageLoaded();
            }
            BirdGame.getInstance().mainActivity.hideProgress();
        } catch (Exception e) {
            e.printStackTrace();
            // The message joins the exception description, a line break, the localized
            // loading_user_cage text and the profile's toString, so the dialog names the profile
            // whose cage failed.
            BirdGame.getInstance().showErrorDialogAsync(3, CacheKeys.describeError(e) + " \n " + String.format(BirdGame.getInstance().mainActivity.getResources().getString(R.string.loading_user_cage)) + ": " + this.owner.owner.profile.toString(), true);
        }
    }
}
