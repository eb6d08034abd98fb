package com.calnoria.android.game.ponygame.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.calnoria.android.game.ponygame.BirdGame;

/**
 * Hands every connectivity change to the game, which checks the connection itself. A failover
 * (one network handing over to another) may have broken requests under way, so it is passed on
 * as the flag that shows the server error dialog.
 */
class ConnectivityReceiver extends BroadcastReceiver {
	final BirdGame game;

	ConnectivityReceiver(BirdGame game) {
		this.game = game;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		game.handleConnectionChange(intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false));
	}
}
