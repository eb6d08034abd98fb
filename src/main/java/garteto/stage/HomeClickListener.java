package garteto.stage;

import garteto.actors.Button2;
import garteto.loading.GameplayScreen;
import garteto.manager.Session;
import garteto.model.Cage;

/**
 * The home button, shown in a friend's cage: back to the player's own cage (the current one, or
 * the first).
 */
class HomeClickListener implements Button2.ButtonListener {
    final GameStage stage;

    HomeClickListener(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(Button2 button) {
        Cage cage = Session.getInstance().getCurrentCage();
        if (cage == null) {
            cage = Session.getInstance().player.cages.get(0);
        }
        GameplayScreen.instance.loadUserCage(cage.id);
    }
}
