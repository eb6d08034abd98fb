/*
 * An Image sized to the texture region it is given, with its origin at the centre. The public
 * fields carry grid position, barriers, a label and an enabled flag.
 */
package garteto.actors;

import android.util.SparseArray;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class ScaledImage extends Image {
    public int column;
    public int row;
    public SparseArray barriers;
    public String label = "";
    public boolean enabled = true;

    public void setRegion(TextureRegion region) {
        // The filter is set on the whole texture, so every region sharing that texture is smoothed
        // linearly.
        region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The absolute value keeps the size positive for flipped regions, whose width or height is
        // negative.
        setWidth(Math.abs(region.getRegionWidth()));
        setHeight(Math.abs(region.getRegionHeight()));
        // A centred origin makes rotation and scaling pivot around the middle.
        setOriginX(super.getWidth() / 2.0f);
        setOriginY(super.getHeight() / 2.0f);
        setDrawable(new TextureRegionDrawable(new TextureRegion(region)));
    }
}
