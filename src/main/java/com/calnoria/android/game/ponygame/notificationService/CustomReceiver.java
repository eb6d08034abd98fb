/*
 * Handles a broadcast that carries a "referrer" extra. It stores the raw referrer in
 * AppPreferences, URL-decodes it, splits it into key=value pairs, and saves any utm_source,
 * utm_medium and utm_content values it finds. The broadcast is then handed to the analytics
 * CampaignTrackingReceiver, whether or not a referrer was present.
 */
package com.calnoria.android.game.ponygame.notificationService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.analytics.tracking.android.CampaignTrackingReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import garteto.manager.AppPreferences;

public class CustomReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();

        Log.d("custom_receiver", "in custom receiver: " + context.getClass().getName() + "--app context " + context.getApplicationContext());
        // A broadcast without a referrer has nothing to store; it is still forwarded below.
        if (extras != null && extras.getString("referrer") != null) {
            String referrerString = extras.getString("referrer");
            // Preferences are loaded before any setter runs, so the setters act on loaded state; a
            // receiver can run before any other code in the process has loaded them.
            AppPreferences.getInstance().load(context.getApplicationContext(), false);
            // The raw, still-encoded referrer is stored before decoding.
            AppPreferences.getInstance().setUtmReferrer(referrerString);

            // If decoding fails, the exception is only logged and the undecoded string is parsed
            // as it is.
            try {
                referrerString = URLDecoder.decode(referrerString, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.d("custom_receiver", "UnsupportedEncodingException");
                e.printStackTrace();
            }
            // For example, "utm_source=a&utm_medium=b" gives two pairs that set source "a" and
            // medium "b". A value that contains "=" keeps only the text up to that "=", and
            // unrecognised keys are skipped.
            String[] ref_params = referrerString.split("&");
            for (String ref_param : ref_params) {
                String[] param = ref_param.split("=");
                // a parameter without a value has nothing to store
                if (param.length < 2) {
                    continue;
                }
                if (param[0].equals("utm_source")) {
                    Log.d("custom_receiver", "UTM_SOURCE:: " + param[1]);
                    AppPreferences.getInstance().setUtmSource(param[1]);
                } else if (param[0].equals("utm_medium")) {
                    Log.d("custom_receiver", "UTM_MEDIUM:: " + param[1]);
                    AppPreferences.getInstance().setUtmMedium(param[1]);
                } else if (param[0].equals("utm_content")) {
                    Log.d("custom_receiver", "UTM_CONTENT:: " + param[1]);
                    AppPreferences.getInstance().setUtmContent(param[1]);
                }
            }

        }

        // Every broadcast reaches the analytics receiver, including one with no extras.
        CampaignTrackingReceiver receiver = new CampaignTrackingReceiver();
        receiver.onReceive(context, intent);
    }
}
