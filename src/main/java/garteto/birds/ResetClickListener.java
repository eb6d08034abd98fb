/*
 * Click handler whose only effect is ShuffleBoard.stop(); the screen reference it keeps is not
 * used by the click.
 */
package garteto.birds;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ResetClickListener extends ClickListener {
    final ShuffleScreen owner;

    ResetClickListener(ShuffleScreen ShuffleScreen) {
        this.owner = ShuffleScreen;
    }

    @Override
    public void clicked(InputEvent inputEvent, float f, float f2) {
        ShuffleBoard.stop();
    }
}
