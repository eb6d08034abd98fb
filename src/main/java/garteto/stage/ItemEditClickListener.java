package garteto.stage;

import garteto.actors.Button2;
import garteto.util.ScreenInfo;

/**
 * The item edit button: mode 3, arranging the items. Not in a friend's cage, where setCage keeps
 * hand mode.
 */
class ItemEditClickListener implements Button2.ButtonListener {
    final GameStage stage;

    ItemEditClickListener(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(Button2 button) {
        if (ScreenInfo.mode != 2) {
            this.stage.setEditMode(3, this.stage.itemEditButton);
        }
    }
}
