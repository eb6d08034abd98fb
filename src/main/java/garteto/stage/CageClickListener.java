package garteto.stage;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import garteto.actors.Button2;
import garteto.dialog.CageSelectDialog;
import garteto.loading.GameplayScreen;
import garteto.manager.Session;
import garteto.model.Player;
import garteto.util.ScreenInfo;

/**
 * The cage button: the cage picker (on the UI thread), as the bird dialog's switch opens it, with
 * the current cage marked (and, but in a friend's cage, not offered); the cage picked is loaded
 * onto the stage on the game loop.
 */
class CageClickListener implements Button2.ButtonListener, Runnable, CageSelectDialog.OnSelectListener {
    final GameStage stage;

    CageClickListener(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(Button2 button) {
        BirdGame.getInstance().runOnUiThread(this);
    }

    @Override
    public void run() {
        Player player = Session.getInstance().player;
        CageSelectDialog dialog = CageSelectDialog.create(BirdGame.getInstance().mainActivity, R.style.Theme_Transparent);
        dialog.setup(player.cages, ScreenInfo.mode == 2, -1, player.currentCageIndex, player.config.cages.size());
        dialog.setListener(this);
        dialog.show();
    }

    @Override
    public void onSelected(final String cageId) {
        BirdGame.getInstance().postToGameLoop(new Runnable() {
            public void run() {
                GameplayScreen.instance.loadUserCage(cageId);
            }
        });
    }
}
