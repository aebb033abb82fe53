// Stand-in for the ad network's interstitial: a plain dialog with the word "Ad" and a close button.
package ads;

import android.app.Activity;
import android.app.AlertDialog;

public class AdInterstitial {

	/** Shows the ad; onClose runs once it is closed. */
	public static void show(Activity activity, String unitId, Runnable onClose) {
		new AlertDialog.Builder(activity).setMessage("Ad").setPositiveButton("Close", null)
				.setOnDismissListener(dialog -> onClose.run()).show();
	}
}
