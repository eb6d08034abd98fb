package com.google.analytics.tracking.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for Google Analytics SDK v3's install-campaign receiver (the GA jar is served by no
 * registry). CustomReceiver hands it every install-referrer broadcast; the stand-in only logs it,
 * as no analytics service is reached.
 */
public class CampaignTrackingReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("CampaignTrackingReceiver", "campaign broadcast: " + intent);
	}
}
