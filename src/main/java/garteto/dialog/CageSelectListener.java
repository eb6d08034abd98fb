/*
 * Handles the cage picked in the cage selection dialog for the bird chosen in BirdDialog. It
 * refuses the move with a toast when the target cage holds 20 or more birds, or when the current
 * cage holds exactly one bird. Otherwise it shows a progress indicator and sends the switch
 * request, whose answer goes to SwitchResponseHandler.
 */
package garteto.dialog;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import garteto.manager.Session;
import garteto.model.Cage;
import garteto.api.ApiClient;

class CageSelectListener implements CageSelectDialog.OnSelectListener
{
    final SwitchCageTask task;
    
    CageSelectListener(final SwitchCageTask task) {
        this.task = task;
    }
    
    @Override
    public void onSelected(final String cageId) {
        final Cage cageById = Session.getInstance().getCage(Integer.valueOf(cageId));
        final Cage currentCage = Session.getInstance().getCurrentCage();
        // An id with no cage skips the limit check. Exactly 20 birds uses the "equal" string and
        // 21 or more uses the "more" string; both are formatted with 20.
        if (cageById != null && cageById.birdCount() >= 20) {
            String message;
            if (cageById.birdCount() == 20) {
                message = String.format(BirdGame.getInstance().mainActivity.getResources().getString(R.string.bird_count_limit_switch_equal), 20);
            }
            else {
                message = String.format(BirdGame.getInstance().mainActivity.getResources().getString(R.string.bird_count_limit_switch_more), 20);
            }
            BirdGame.getInstance().runOnUiThread(new ShowCageLimitToast(this, message));
        }
        else if (currentCage != null && currentCage.birdCount() == 1) {
            BirdGame.getInstance().runOnUiThread(new ShowCageSwitchToast(this));
        }
        else {
            // The progress indicator is shown before the request and hidden by the response
            // handler.
            BirdGame.getInstance().mainActivity.showProgress("Please wait...");
            ApiClient.switchCage(this.task.dialog.birdId, cageId, new SwitchResponseHandler(this, cageId));
        }
    }
}
