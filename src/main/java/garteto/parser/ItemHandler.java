package garteto.parser;

import garteto.model.ItemsData;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Passes the attributes of each item, keyframe and action start tag to the matching ItemsData
 * reader and ignores all other elements.
 */
public class ItemHandler extends DefaultHandler {
	
	private ItemsData target;
	
	public ItemHandler(ItemsData target) {
		super();
		this.target = target;
	}
	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) {
		if (localName.equals("item")) {
			target.readItem(attributes);
		} else if (localName.equals("keyframe")) {
			target.readKeyframe(attributes);			
		} else if (localName.equals("action")) {
			target.readAction(attributes);
		}
	}
	@Override
	public void endElement(String uri, String localName, String name) {
		// Fires at the closing items tag, after all of its child elements have been read.
		if (localName.equals("items")) {
			target.finishItems();
		}		
	}
}
