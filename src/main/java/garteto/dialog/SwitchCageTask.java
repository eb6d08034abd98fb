/*
 * Runs after the switch button is pressed. It opens a transparent-themed CageSelectDialog filled
 * with the player's cages, the current cage's index and the configured cage count. It then tags
 * the dialog with BirdDialog's birdId and attaches a CageSelectListener to handle the choice.
 */
package garteto.dialog;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import garteto.manager.Session;

class SwitchCageTask implements Runnable
{
    final BirdDialog dialog;
    
    SwitchCageTask(final BirdDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void run() {
        final CageSelectDialog cageSelectDialog = CageSelectDialog.create(BirdGame.getInstance().mainActivity, R.style.Theme_Transparent);
        cageSelectDialog.setup(Session.getInstance().player.cages, false, -1, Session.getInstance().getCurrentCage().index, Session.getInstance().player.config.cages.size());
        cageSelectDialog.birdId = this.dialog.birdId;
        cageSelectDialog.setListener(new CageSelectListener(this));
        cageSelectDialog.show();
    }
}
