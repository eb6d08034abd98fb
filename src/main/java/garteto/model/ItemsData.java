package garteto.model;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * The items catalogue read from items/items_data.xml by XmlLoader:
 * <pre>
 * &lt;items&gt;
 *   &lt;item id="243" …&gt;
 *     &lt;keyframe …/&gt; …
 *     &lt;action …/&gt; …
 *   &lt;/item&gt; …
 * &lt;/items&gt;
 * </pre>
 * Every item needs an "id"; all other attributes of item, keyframe and action are kept as given.
 * Keyframes and actions belong to the item read before them.
 */
public class ItemsData {

	public static class ItemData {
		public String id;
		public HashMap<String, String> attributes;
		public ArrayList<HashMap<String, String>> keyframes = new ArrayList<HashMap<String, String>>();
		public ArrayList<HashMap<String, String>> actions = new ArrayList<HashMap<String, String>>();
	}

	/** the items in file order, and by id */
	public ArrayList<ItemData> items = new ArrayList<ItemData>();
	public HashMap<String, ItemData> itemsById = new HashMap<String, ItemData>();
	/** set at the closing items tag */
	public boolean loaded;

	private ItemData current;

	public void readItem(Attributes attributes) {
		current = new ItemData();
		current.attributes = toMap(attributes);
		current.id = current.attributes.get("id");
		items.add(current);
		itemsById.put(current.id, current);
	}

	public void readKeyframe(Attributes attributes) {
		current.keyframes.add(toMap(attributes));
	}

	public void readAction(Attributes attributes) {
		current.actions.add(toMap(attributes));
	}

	public void finishItems() {
		current = null;
		loaded = true;
	}

	private static HashMap<String, String> toMap(Attributes attributes) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < attributes.getLength(); i++) {
			map.put(attributes.getLocalName(i), attributes.getValue(i));
		}
		return map;
	}
}
