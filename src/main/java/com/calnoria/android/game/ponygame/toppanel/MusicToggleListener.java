package com.calnoria.android.game.ponygame.toppanel;

import android.view.View;

import garteto.manager.AppPreferences;
import garteto.loading.GameplayScreen;

/**
 * Toggles music through AppPreferences with the current GameplayScreen music; the button's checked
 * state is not read.
 */
class MusicToggleListener implements View.OnClickListener {
	final TopPanelManager manager;

	MusicToggleListener(TopPanelManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		AppPreferences.getInstance().toggleMusic(GameplayScreen.instance.music);
	}
}
