package offerwall;

import android.app.Activity;
import android.util.Log;

/**
 * Stands in for the offer-wall SDK behind "earn feathers" (no registry serves one): a plain
 * stand-in with no offers; show() only logs.
 */
public class OfferWall {

	public static void show(Activity activity, String userId) {
		Log.i("OfferWall", "no offers for user " + userId);
	}
}
