package garteto.model;

/**
 * Model for elixirs
 */
public class Elixir {
	
	/** id */
	public int id;
	/** name*/
	public String name;
	/** description*/
	public String description;
	/** price*/
	public int price;
	
	
}
