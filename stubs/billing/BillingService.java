// Stand-in for the store's in-app billing service: it takes the app's key and sells nothing,
// so the game stays unpaid and shows its ads.
package billing;

import android.content.Context;

public class BillingService {

	public static void connect(Context context, String base64EncodedKey) {
	}
}
