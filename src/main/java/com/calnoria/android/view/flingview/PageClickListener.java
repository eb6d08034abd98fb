package com.calnoria.android.view.flingview;

import android.view.View;

/**
 * A click on a shop page or on its buy button.
 */
class PageClickListener implements View.OnClickListener {
	final FlingController controller;
	private final FlingerItem page;

	PageClickListener(FlingController controller, FlingerItem page) {
		this.controller = controller;
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		controller.onPageClick(page);
	}
}
