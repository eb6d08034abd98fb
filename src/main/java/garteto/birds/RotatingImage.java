/*
 * Image tied to a ShuffleCard that adds one degree of rotation per act call after the usual Image
 * actions, independent of the frame delta.
 */
package garteto.birds;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

class RotatingImage extends Image {
    final ShuffleCard owner;

    RotatingImage(ShuffleCard ShuffleCard, Skin skin, String str) {
        super(skin, str);
        this.owner = ShuffleCard;
    }

    @Override
    public void act(float f) {
        super.act(f);
        rotateBy(1.0f);
    }
}
