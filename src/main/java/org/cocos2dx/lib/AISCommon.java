/*
 * Reads the screen size from the display metrics of the activity given to the constructor; the
 * array holds the width first and the height second.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.DisplayMetrics;

public class AISCommon {

	private final Activity activity;

	public AISCommon(Activity activity) {
		this.activity = activity;
	}

	/** Returns {width, height} of the screen in pixels. */
	public int[] getScreenSizeInPixels() {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return new int[] {metrics.widthPixels, metrics.heightPixels};
	}
}
