package garteto.model;

/**
 * An entry of the package offer: a bird, an item or a theme.
 */
public class PackageData {

	public int id;
	/** "bird", "item" or "theme" */
	public String kind;

	public PackageData(int id, String kind) {
		this.id = id;
		this.kind = kind;
	}
}
