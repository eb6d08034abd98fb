package garteto.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import java.util.List;

import garteto.model.CageItem;

/**
 * An item with seats for several birds at once (a standable item, ItemFactory): members are the
 * birds it holds, and a bird leaving it takes itself out (PonyActor.leave).
 */
public class MultiHolderActor extends ItemActor {

    public List members = getOccupants();

    public MultiHolderActor(CageItem data, Array<TextureAtlas.AtlasRegion> frames) {
        super(data, frames);
    }

    @Override
    public void reserve(PonyActor bird) {
        super.reserve(bird);
        bird.setHolder(this);
    }
}
