/*
 * Builds and shows an Android alert from resource ids: its positive button opens the system
 * wireless settings through the given activity, and its negative one only dismisses it.
 */
package garteto.alerts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class AlertHelper {

	/** an alert whose first button opens the wireless settings and whose second closes it */
	public static void showSettingsAlert(final Activity activity, int titleRes, int msgRes, int settingsBtnRes, int closeBtnRes, int iconRes) {
		// show() creates and displays the dialog at once, so this must be called on the UI thread.
		new AlertDialog.Builder(activity).setTitle(titleRes).setMessage(msgRes).setIcon(iconRes)
				.setPositiveButton(settingsBtnRes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				})
				.setNegativeButton(closeBtnRes, null).show();
	}
}
