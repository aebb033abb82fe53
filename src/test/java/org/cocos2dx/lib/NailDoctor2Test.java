/*
 * Runs NailDoctor2 under Robolectric and drives it through its static entry points, the same ones
 * the native game calls. Each test gets a new activity from start(). Photo tests open the chooser,
 * take the intent it starts, and write a PNG where a camera or gallery app would. They then feed a
 * result back and check full_screen_photo.png. A log under the tag cocos2dcpp counts as the sign
 * that the engine was told.
 */
package org.cocos2dx.lib;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltavel.naildoctor2.NailDoctor2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NailDoctor2Test {

	private NailDoctor2 activity;
	private ViewGroup content;
	private View banner;
	private File saved;

	@Before
	public void start() {
		// setup() runs create, start, resume and makes the activity visible, so the views are laid
		// out before any test reads their positions.
		activity = Robolectric.buildActivity(NailDoctor2.class).setup().get();
		// Below R, Android has the media provider scan a file:// camera output, and Robolectric's can't.
		activity.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.R;
		content = activity.findViewById(android.R.id.content);
		// Assumes the banner is the second view added to the content frame.
		banner = content.getChildAt(1);
		// The file that AndroidJNI.CamaraCallback tells the game to read.
		saved = new File(activity.getFilesDir(), "full_screen_photo.png");
	}

	/** Idles the main looper until done holds, for at most five seconds, and tells whether it does. */
	private static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
		// At most 100 rounds of 50 ms make the five seconds; idling runs posted tasks, and the
		// sleep gives other threads time to finish.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(50);
		}
		// Checked once more, so work done in the last round still counts.
		return done.getAsBoolean();
	}

	private static void assertChooser(String title, String camera, String gallery) {
		// Each call opens a new chooser, and the latest dialog is the one it just opened.
		NailDoctor2.OpenCamaraFullScreen();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle());
		assertEquals(camera, shadowOf(dialog).getItems()[0]);
		assertEquals(gallery, shadowOf(dialog).getItems()[1]);
	}

	private IntentForResult choose(int item) {
		NailDoctor2.OpenCamaraFullScreen();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		// Takes the started intent off Robolectric's queue, so each call returns only the activity
		// that this choice started.
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** Writes a 30 x 20 PNG, as the camera or gallery app would. */
	private static void writePng(String path) throws Exception {
		// The camera's output folder may not exist yet.
		new File(path).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(path)) {
			// A blank 30 x 20 bitmap; PNG is lossless, so the quality value of 100 has no effect.
			Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private boolean engineTold() throws InterruptedException {
		return idleUntil(() -> !ShadowLog.getLogsForTag("cocos2dcpp").isEmpty());
	}

	private void assertPhotoSaved() throws InterruptedException {
		assertTrue(engineTold());
		// Matching the 30 x 20 size shows that the saved file holds the photo that writePng wrote.
		Bitmap photo = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(30, photo.getWidth());
		assertEquals(20, photo.getHeight());
	}

	@Test
	public void startShowsBannerAtBottomAndPlacesMorePanel() throws Exception {
		assertEquals("Ad", ((TextView) banner).getText().toString());
		// The banner's bottom edge at the content's height means it sits at the bottom.
		assertEquals(content.getHeight(), banner.getBottom());
		// The panel's gravity is applied later on the main looper, so the test waits for it.
		assertTrue(idleUntil(() -> AISActivity.moreLayout.getGravity() == (Gravity.TOP | Gravity.RIGHT)));
	}

	@Test
	public void chooserStartsCameraOrGallery() {
		IntentForResult camera = choose(0);
		// Request code 999 marks the camera result and 888 the gallery result.
		assertEquals(999, camera.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		IntentForResult gallery = choose(1);
		assertEquals(888, gallery.requestCode);
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
	}

	@Test
	public void cameraPhotoIsSavedAndEngineToldUnlessCancelled() throws Exception {
		IntentForResult camera = choose(0);
		// The photo is written to the URI the camera intent passed in EXTRA_OUTPUT.
		writePng(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		// This waits the full five seconds, because nothing is logged after a cancel.
		assertFalse(engineTold());
		assertFalse(saved.exists());
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertPhotoSaved();
	}

	@Test
	public void galleryPhotoIsSavedAndEngineTold() throws Exception {
		// Inserting a media row gives a DATA path, and the PNG is written there so the picked URI
		// resolves to a real file.
		Uri picked = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		try (Cursor row = activity.getContentResolver().query(picked, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			row.moveToFirst();
			writePng(row.getString(0));
		}
		shadowOf(activity).receiveResult(choose(1).intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertPhotoSaved();
	}

	@Test
	public void galleryPhotoWithoutCursorIsSaved() throws Exception {
		File picked = new File(activity.getCacheDir(), "picked.png");
		writePng(picked.getPath());
		shadowOf(activity).receiveResult(choose(1).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertPhotoSaved();
	}

	@Test
	public void morePanelShowsAndHides() {
		NailDoctor2.showMore();
		// No idling is needed here, since runOnUiThread runs at once when called on the main
		// thread.
		assertTrue(AISActivity.shouldShow);
		assertEquals(View.VISIBLE, AISActivity.moreLayout.getVisibility());
		NailDoctor2.hideMore();
		assertFalse(AISActivity.shouldShow);
		assertEquals(View.INVISIBLE, AISActivity.moreLayout.getVisibility());
	}

	@Test
	public void bannerHidesShowsAndMoves() {
		NailDoctor2.getAd().adhide();
		assertEquals(View.INVISIBLE, banner.getVisibility());
		NailDoctor2.getAd().adshow();
		assertEquals(View.VISIBLE, banner.getVisibility());
		NailDoctor2.getAd().adup();
		// The new gravity shows in the layout only after the looper runs the layout pass.
		shadowOf(getMainLooper()).idle();
		assertEquals(0, banner.getTop());
		NailDoctor2.getAd().addown();
		shadowOf(getMainLooper()).idle();
		assertEquals(content.getHeight(), banner.getBottom());
	}

	private static void closeAd() {
		AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ad.isShowing());
		assertEquals("Ad", shadowOf(ad).getMessage());
		// The positive button dismisses the dialog, and the dismiss listener runs the ad's close
		// callback.
		ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void adDialogAndBackKeyLeaveOnlyFromMainScreen() {
		activity.showAdDialog();
		// Closing this first ad does not finish the activity, as the check below confirms.
		closeAd();
		NailDoctor2.mainScreenFalse();
		NailDoctor2.getInstance();
		// With mainScreen false, getInstance opens no dialog, so the latest one is still the ad
		// that was closed.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(activity.isFinishing());
		NailDoctor2.mainScreenTrue();
		NailDoctor2.getInstance();
		// With mainScreen true, getInstance opens the ad, and closing it finishes the activity.
		closeAd();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void languageSetsChooserLabels() {
		NailDoctor2.call_multilang("es");
		assertChooser("Elige una opción", "Cámara", "Galería");
		// Switching back to "en" checks that the labels are read again for each language.
		NailDoctor2.call_multilang("en");
		assertChooser("Choose an option", "Camera", "Gallery");
	}
}
