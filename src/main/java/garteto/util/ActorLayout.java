package garteto.util;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Puts an actor where a region of a UI atlas sits in the full-screen art the atlas was packed
 * from (whitespace stripped, offsets kept): x = offsetX + dx, y = originalHeight - offsetY -
 * packedHeight + dy.
 */
public class ActorLayout {

	public static void place(Actor actor, TextureAtlas.AtlasRegion region) {
		place(actor, region, 0, 0);
	}

	public static void place(Actor actor, TextureAtlas.AtlasRegion region, float dx) {
		place(actor, region, dx, 0);
	}

	public static void place(Actor actor, TextureAtlas.AtlasRegion region, float dx, float dy) {
		actor.setPosition(region.offsetX + dx, region.originalHeight - region.offsetY - region.packedHeight + dy);
	}
}
