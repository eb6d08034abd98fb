/*
 * A libGDX group sized to its background image, with the pony's name centred on top in a label of
 * the same size. Taps on the group are handed to whatever clickListener is set, and select and
 * deselect tint only the background.
 */
package garteto.items;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import garteto.actors.PonyActor;
import garteto.util.CacheKeys;

/**
 * A row of the racing pony list: the itemBg region with the pony's name. A tap goes to
 * clickListener; a selected row is tinted gold.
 */
public class PonyListItem extends Group {
	public EventListener clickListener;
	private final PonyActor ponyActor;
	private final Image background;

	public PonyListItem(PonyActor ponyActor, TextureAtlas atlas) {
		this.ponyActor = ponyActor;
		background = new Image(atlas.findRegion("itemBg"));
		// The group takes the background's size, so the hit area and the label both cover exactly
		// the row image.
		setSize(background.getWidth(), background.getHeight());
		addActor(background);
		Label name = CacheKeys.createLabel("boogaloo-22", ponyActor.pony.name);
		name.setSize(getWidth(), getHeight());
		// Alignment 1 is libGDX's Align.center.
		name.setAlignment(1);
		addActor(name);
		addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// clickListener may be set after construction or never; while it is null, taps are
				// ignored.
				if (clickListener != null) {
					clickListener.handle(event);
				}
			}
		});
	}

	public PonyActor getPonyActor() {
		return ponyActor;
	}

	public void select() {
		background.setColor(Color.GOLD);
	}

	public void deselect() {
		// White removes the tint, because actor colours multiply the region's pixels.
		background.setColor(Color.WHITE);
	}
}
