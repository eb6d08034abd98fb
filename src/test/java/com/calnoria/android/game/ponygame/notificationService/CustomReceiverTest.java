/*
 * Sends install-referrer broadcasts to the app and checks what its receiver writes to the
 * activity.MainActivity preferences. The referrer arrives URL-encoded: %3D is "=" and %26 is "&",
 * so it reads utm_source=newsletter&utm_medium=email&utm_term&utm_content=spring. Only the fields
 * with values are checked.
 */
package com.calnoria.android.game.ponygame.notificationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CustomReceiverTest {

	@Test
	public void theInstallReferrerStoresTheCampaign() {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = app.getSharedPreferences("activity.MainActivity", 0);

		// a broadcast whose extras hold no referrer stores nothing
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("utm_source", "x"));
		// Broadcast delivery runs on the main looper, so it is idled before the preferences are
		// read.
		ShadowLooper.idleMainLooper();
		assertFalse(prefs.contains("preference.utm.referrer"));

		// the store's referrer, URL-encoded, with a field that has no value
		String referrer = "utm_source%3Dnewsletter%26utm_medium%3Demail%26utm_term%26utm_content%3Dspring";
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
		ShadowLooper.idleMainLooper();
		// The raw value is stored exactly as sent, still encoded.
		assertEquals(referrer, prefs.getString("preference.utm.referrer", null));
		assertEquals("newsletter", prefs.getString("preference.utm.source", null));
		assertEquals("email", prefs.getString("preference.utm.medium", null));
		assertEquals("spring", prefs.getString("preference.utm.content", null));
	}
}
