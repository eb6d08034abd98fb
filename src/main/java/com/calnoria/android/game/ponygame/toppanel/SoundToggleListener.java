/*
 * Flips the stored sound setting on each click; neither the clicked view's checked state nor the
 * held manager is read.
 */
package com.calnoria.android.game.ponygame.toppanel;

import android.view.View;

import garteto.manager.AppPreferences;

class SoundToggleListener implements View.OnClickListener {
	final TopPanelManager manager;

	SoundToggleListener(TopPanelManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		AppPreferences.getInstance().toggleSoundOn();
	}
}
