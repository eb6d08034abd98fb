package garteto.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import garteto.model.CageItem;
import garteto.model.ItemsData;
import garteto.stage.GameStage;

/**
 * Builds the actor for a cage item from the "type" of its items_data.xml entry: "basket" items
 * carry baskets (BasketItem), "collectable" items give a collectible when tapped
 * (CollectableItem, already collected once its value is used up), a standable item seats several
 * birds (MultiHolderActor); any other is a plain ItemActor.
 */
public class ItemFactory {

	public static ItemActor create(CageItem item, Array<TextureAtlas.AtlasRegion> regions) {
		ItemsData.ItemData entry = GameStage.instance.itemsData == null ? null : GameStage.instance.itemsData.itemsById.get(item.itemId);
		String type = entry == null ? null : entry.attributes.get("type");
		if ("basket".equals(type)) {
			return new BasketItem(item, regions);
		}
		if ("collectable".equals(type)) {
			return new CollectableItem(item, regions, item.value <= 0.0f);
		}
		if (item.isStandable) {
			return new MultiHolderActor(item, regions);
		}
		return new ItemActor(item, regions);
	}
}
