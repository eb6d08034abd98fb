/*
 * Passes the network-failure and enable-network messages, the settings and close labels, and the
 * system info icon to AlertHelper's settings alert.
 */
package garteto.network;

import android.app.Activity;

import garteto.alerts.AlertHelper;
import com.calnoria.ponygame.R;

public class NetworkErrorDialog {
	
    public static void showNetworkError(Activity activity) {
        AlertHelper.showSettingsAlert(activity, R.string.gen_network_failed, R.string.gen_network_enable_msg, R.string.gen_network_settings, R.string.gen_close, android.R.drawable.ic_dialog_info);
    }
}
