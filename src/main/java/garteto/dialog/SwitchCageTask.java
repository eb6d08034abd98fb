package garteto.dialog;

import com.calnoria.android.game.ponygame.PonyGame;
import com.calnoria.ponygame.R;

import garteto.manager.ConfigHolder;

/**
 * Opens the cage picker for the bird in birdId, marking the current cage and passing the bird slot
 * count.
 */
class SwitchCageTask implements Runnable
{
    final BirdDialog dialog;
    
    SwitchCageTask(final BirdDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void run() {
        final CageSelectDialog cageSelectDialog = CageSelectDialog.create(PonyGame.getInstance().mainActivity, R.style.Theme_Transparent);
        cageSelectDialog.setup(ConfigHolder.getInstance().cageData.cages, false, -1, ConfigHolder.getInstance().getCurrentCage().index, ConfigHolder.getInstance().cageData.birdSlots.items.size());
        cageSelectDialog.birdId = this.dialog.birdId;
        cageSelectDialog.setListener(new CageSelectListener(this));
        cageSelectDialog.show();
    }
}
