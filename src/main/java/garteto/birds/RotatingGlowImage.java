/*
 * Glow image created by GlowAddAnimation. Each act call adds one degree of rotation after the
 * normal Image actions, regardless of the frame delta.
 */
package garteto.birds;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

class RotatingGlowImage extends Image {
    final GlowAddAnimation owner;

    RotatingGlowImage(GlowAddAnimation GlowAddAnimation, Skin skin, String str) {
        super(skin, str);
        this.owner = GlowAddAnimation;
    }

    @Override
    public void act(float f) {
        super.act(f);
        rotateBy(1.0f);
    }
}
