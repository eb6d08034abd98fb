/*
 * Click handler that posts ShowInfoDialogRunnable to the Android UI thread, because the dialog it
 * opens is an Android view and must be built there.
 */
package garteto.birds;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calnoria.android.game.ponygame.BirdGame;

class ShowInfoClickListener extends ClickListener {
    final ShuffleScreen owner;

    ShowInfoClickListener(ShuffleScreen screen) {
        this.owner = screen;
    }

    @Override
    public void clicked(InputEvent inputEvent, float f, float f2) {
        BirdGame.getInstance().runOnUiThread(new ShowInfoDialogRunnable(this));
    }
}
