/*
 * Builds the activity's base screen and serves the native game's calls. onCreate adds a full-size
 * "More games" panel over the content and reads the photo chooser's labels into statics.
 * setupAdmob adds the banner, and the ad methods then show, hide or move it. The static G methods
 * work through me, the last created instance, so they need onCreate to have run first. Panel and
 * banner changes are posted with runOnUiThread. The back key opens the interstitial only while
 * mainScreen is true, and closing that ad then runs onBackPressed.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.AdBanner;
import ads.AdInterstitial;
import billing.BillingService;

import com.talrarex.doctorfirstprincess.R;

import java.util.Locale;

/**
 * The activity that the game's Java side extends: the more-games panel, the ads, billing and the
 * labels of the photo chooser. The static methods are called by the native game from its own thread.
 */
public class AISActivity extends Activity {

	/**
	 * me is set in onCreate and read by the static methods that touch views or resources. test1 is
	 * what the G methods return; this class does not assign it.
	 */
	public static Activity test1, me;
	/**
	 * The chooser's title and item labels, read from string resources and read again for another
	 * locale by call_multilangG.
	 */
	protected static String camera, gallery, chooseoption;
	/**
	 * shouldShow keeps the requested panel state even when the view is built again; mainScreen
	 * decides whether the back key opens the ad.
	 */
	protected static boolean shouldShow, shouldShowAlert, mainScreen;
	protected static LinearLayout moreLayout;
	protected static ViewPager pager;
	protected static int hGravity, vGravity;

	private AdBanner banner;
	private String interstitialId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		me = this;
		// Reads the labels in the activity's current locale, so they are set before any chooser
		// can open.
		setLabels(getResources());

		TextView more = new TextView(this);
		more.setText("More games");
		more.setTextColor(Color.WHITE);
		more.setBackgroundColor(Color.rgb(40, 80, 160));
		moreLayout = new LinearLayout(this);
		moreLayout.addView(more);
		// Applies the last requested state, since the static flag outlives an earlier instance.
		moreLayout.setVisibility(shouldShow ? View.VISIBLE : View.INVISIBLE);
		addContentView(moreLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setupPlayInApp(String base64EncodedKey) {
		BillingService.connect(this, base64EncodedKey);
	}

	public void setInterstitialId(String id) {
		interstitialId = id;
	}

	public void setMoreGravity(int vertical, int horizontal) {
		vGravity = vertical;
		hGravity = horizontal;
	}

	public void setupAdmob(int gravity, String id) {
		banner = new AdBanner(this, id);
		// 50 dp in pixels, so at a density of 2.0 the banner is 100 px tall.
		int height = (int) (50 * getResources().getDisplayMetrics().density);
		// FrameLayout params carry the gravity, and moveBanner later casts the banner's params
		// back to this type.
		addContentView(banner, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height, gravity));
	}

	public static Activity showMoreG() {
		return setMoreShown(true);
	}

	public static Activity hideMoreG() {
		return setMoreShown(false);
	}

	private static Activity setMoreShown(boolean show) {
		shouldShow = show;
		// The flag changes at once and the view changes on the UI thread; show is captured, so
		// each posted task applies its own value.
		me.runOnUiThread(() -> moreLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE));
		return test1;
	}

	/** The back key: on the main screen the ad dialog shows, and closing it leaves the game. */
	public static Activity onKeyDownG() {
		// Off the main screen the back key does nothing here.
		if (mainScreen) {
			((AISActivity) me).showAdDialogG(true);
		}
		return test1;
	}

	public static Activity mainScreenTrueG() {
		mainScreen = true;
		return test1;
	}

	public static Activity mainScreenFalseG() {
		mainScreen = false;
		return test1;
	}

	public Activity showAdDialogG(boolean exit) {
		// Only when exit is true does closing the ad call onBackPressed, which by default finishes
		// the activity.
		runOnUiThread(() -> AdInterstitial.show(this, interstitialId, () -> {
			if (exit) {
				onBackPressed();
			}
		}));
		return this;
	}

	public static void call_multilangG(String lang) {
		// A copy of the current configuration changes only the locale, and
		// createConfigurationContext returns resources for that locale without changing the
		// activity's own configuration.
		Configuration config = new Configuration(me.getResources().getConfiguration());
		config.setLocale(new Locale(lang));
		setLabels(me.createConfigurationContext(config).getResources());
	}

	private static void setLabels(Resources res) {
		camera = res.getString(R.string.camera);
		gallery = res.getString(R.string.gallery);
		chooseoption = res.getString(R.string.chooseoption);
	}

	public void adshow() {
		// The banner exists only after setupAdmob has run.
		runOnUiThread(() -> banner.setVisibility(View.VISIBLE));
	}

	public void adhide() {
		runOnUiThread(() -> banner.setVisibility(View.INVISIBLE));
	}

	public void adup() {
		moveBanner(Gravity.TOP);
	}

	public void addown() {
		moveBanner(Gravity.BOTTOM);
	}

	private void moveBanner(int gravity) {
		runOnUiThread(() -> {
			// The cast holds because setupAdmob added the banner with FrameLayout params;
			// setLayoutParams asks for a new layout so the new gravity takes effect.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
			params.gravity = gravity;
			banner.setLayoutParams(params);
		});
	}
}
