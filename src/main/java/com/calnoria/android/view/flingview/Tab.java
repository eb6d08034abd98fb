package com.calnoria.android.view.flingview;

/**
 * The shop tab a page is shown under; its id is the category key ("category.new", "cat",
 * "others", "head", ...).
 */
public class Tab {
	private final String id;

	public Tab(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
