package com.calnoria.android.game.ponygame.toppanel;

import android.view.View;

import garteto.manager.AppPreferences;
import garteto.loading.AudioHolder;

/**
 * Toggles music through AppPreferences with the current AudioHolder music; the button's checked
 * state is not read.
 */
class MusicToggleListener implements View.OnClickListener {
	final TopPanelManager manager;

	MusicToggleListener(TopPanelManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		AppPreferences.getInstance().toggleMusic(AudioHolder.instance.music);
	}
}
