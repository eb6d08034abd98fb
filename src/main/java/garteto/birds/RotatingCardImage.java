/*
 * Image owned by the shuffle screen that turns one degree per act call, ignoring the frame delta,
 * so its speed follows the frame rate.
 */
package garteto.birds;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

class RotatingCardImage extends Image {
    final ShuffleScreen owner;

    RotatingCardImage(ShuffleScreen ShuffleScreen, Skin skin, String str) {
        super(skin, str);
        this.owner = ShuffleScreen;
    }

    @Override
    public void act(float f) {
        super.act(f);
        rotateBy(1.0f);
    }
}
