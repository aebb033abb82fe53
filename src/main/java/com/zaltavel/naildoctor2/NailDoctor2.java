/*
 * Runs a cocos2d-x game activity that sets up in-app purchases, interstitial and banner ads and a
 * "more" layout, and lets the native game ask for a photo. The static OpenCamaraFullScreen shows a
 * camera-or-gallery chooser and records the chosen file in the shared static photoPath.
 * onActivityResult reads that path back, decodes the image with Universal Image Loader and passes
 * the bitmap to SaveImageTask. That task writes it as a PNG into the app's private files directory
 * and then calls AndroidJNI.CamaraCallback. The other static methods forward to inherited static
 * helpers, so the native side can reach the activity through test1.
 */
package com.zaltavel.naildoctor2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.ais.constants.Config;
import com.atmarkplant.cocos2dx.jni.AndroidJNI;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talrarex.doctorfirstprincess.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.cocos2dx.lib.AISActivity;
import org.cocos2dx.lib.AISCommon;

public class NailDoctor2 extends AISActivity {

	static {

		// The native library is loaded in a static initializer, so its JNI entry points are bound
		// before any instance runs onCreate.
		System.loadLibrary("cocos2dcpp");

	}

	/**
	 * The two request codes only have to differ, because onActivityResult uses them to tell a
	 * camera result from a gallery result.
	 */
	private static final int CAMERA_CAPTURE = 999;
	private static final int GALLERY_PICK = 888;
	/**
	 * doInBackground does no work, so the task exists only to run onPostExecute later on the UI
	 * thread, after onCreate has finished.
	 */
	public class AISDialogTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			return null;
		}

		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (!shouldShowAlert) {
				shouldShowAlert = true;
			}
			// The two elements of getScreenSizeInPixels are swapped by orientation, so SH takes
			// element 0 in landscape and element 1 otherwise.
			int SH = 0, SW = 0;
			if (test1.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				SH = new AISCommon(test1).getScreenSizeInPixels()[0];
				SW = new AISCommon(test1).getScreenSizeInPixels()[1];

			} else {
				SH = new AISCommon(test1).getScreenSizeInPixels()[1];
				SW = new AISCommon(test1).getScreenSizeInPixels()[0];

			}
			Log.d("SH", "Screen" + SH);
			moreLayout.setGravity(hGravity | vGravity);

			pager = new ViewPager(test1);
			// For example, an SH of 1920 is above 1280, so the pager gets 20 pixels of padding on
			// every side, while an SH of 1280 gets none.
			if (SH > 1280)
				pager.setPadding(20, 20, 20, 20);

			Log.e("shouldShow onCreate", shouldShow + " asdasdasd");
			if (!shouldShow) {
				// INVISIBLE hides the pager but keeps the space it takes in the layout.
				pager.setVisibility(View.INVISIBLE);
			}
		}

	}

	int screenWidth, screenHeight;
	/**
	 * The path is static because the static chooser sets it and the instance's onActivityResult
	 * later reads it.
	 */
	protected static String photoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// test1 is assigned before anything else, so the static methods below, which reach the
		// activity through it, can work once onCreate has run.
		test1 = this;
		Config.init();

		super.onCreate(savedInstanceState);
		setupPlayInApp(this.getString(R.string.base64_encoded_key));
		setInterstitialId(this.getString(R.string.intersttial_id));
		setMoreGravity(Gravity.TOP, Gravity.RIGHT);
		// Executing the empty task defers the pager and gravity setup to onPostExecute on the UI
		// thread.
		new AISDialogTask().execute();
		setupAdmob(Gravity.BOTTOM, getString(R.string.admob_id));

	}

			/**
			 * The native side can call this from any thread, so the dialog is built inside
			 * runOnUiThread; the method always returns null straight away.
			 */
			public static NailDoctor2 OpenCamaraFullScreen(){
				Log.e("OpenCamaraFullScreen", "open camera");
				test1.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						final CharSequence[] items = {camera, gallery};

						AlertDialog.Builder builder = new AlertDialog.Builder(me);
						builder.setTitle(chooseoption);
						builder.setItems(items, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int item) {

								// Item 0 is the camera and item 1 the gallery, matching their
								// order in items.
								if (item == 0) {
									File Root = Environment.getExternalStorageDirectory();

									Root.mkdirs();
									// The file is deleted and then created empty, so the camera
									// writes into a fresh file. photoPath is set before the
									// capture starts, so the result handler can find the file.
									String nameFile = "full_screen_photo" + ".png";
									File photoFile = new File(Root, nameFile);
									photoPath = photoFile.getAbsolutePath();
									if (photoFile.exists())
										photoFile.delete();
									try {
										photoFile.createNewFile();

									} catch (IOException e) {
										e.printStackTrace();
									}

									Intent CaptureImageFull = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									CaptureImageFull.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));

									test1.startActivityForResult(CaptureImageFull, CAMERA_CAPTURE);
								}
								if (item == 1) {
									try {
										// If no app handles ACTION_PICK, the exception is only
										// printed and no result arrives.
										Intent i  = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

										test1.startActivityForResult(i, GALLERY_PICK);
									} catch (ActivityNotFoundException anfe) {
										anfe.printStackTrace();
									}


								}
							}
						});
						builder.show();
					}
				});
				return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Caching is off because the camera reuses the same file name each time, so a cached
		// decode could return an earlier photo. RGB_565 stores two bytes per pixel and no alpha.
		super.onActivityResult(requestCode, resultCode, data);

		// Creates the DisplayImageOptions instance using Builder
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(false)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();


		// A cancelled result or any other request code reaches the final else and returns without
		// loading anything.
		if (requestCode == CAMERA_CAPTURE && resultCode == RESULT_OK) {
			Log.e("photoPath", "photoPath:" + photoPath);

		} else if (requestCode == GALLERY_PICK && resultCode == RESULT_OK) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = {MediaStore.Images.Media.DATA};

			// Get the cursor
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			// photoPath is cleared first, so a gallery image with no DATA column value does not
			// reuse an old camera path.
			photoPath = null;
			// Move to first row
			if (cursor != null && cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				photoPath  = cursor.getString(columnIndex);
			}
			if (cursor != null) {
				cursor.close();
			}
			Log.e("photoPath", "photoPath:" + photoPath);
		} else {
			return;
		}

		ImageLoader.getInstance().loadImage(requestCode == GALLERY_PICK && photoPath == null ? data.getData().toString() : "file://" + photoPath, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

						// The decoded bitmap is written in the background, so file writing stays
						// off the UI thread.
						new SaveImageTask().execute(loadedImage);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});

	}

	/**
	 * onPreExecute shows an empty progress dialog on the UI thread, doInBackground writes the PNG,
	 * and onPostExecute dismisses the dialog and notifies native code.
	 */
	class SaveImageTask extends AsyncTask<Bitmap, Void, Void> {

		ProgressDialog dialog;

		@Override
		protected Void doInBackground(Bitmap... params) {

			saveFinalImage(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// The native callback fires only after saveFinalImage has returned, so the file has
			// been written or the write has failed.
			AndroidJNI.CamaraCallback();

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(test1, "",
					"");
		}

	}

	/**
	 * The output goes into the private files directory under a fixed name, and any earlier file
	 * with that name is removed first.
	 */
	void saveFinalImage(Bitmap finalBitmap) {
		String nameFile = "full_screen_photo" + ".png";
		File imageFile = new File(getFilesDir(), nameFile);

		if (imageFile.exists()) {
			imageFile.delete();
		}

		Log.e("Path", "Path:" + imageFile.getAbsolutePath());
		saveImage(finalBitmap, imageFile.getAbsolutePath());

	}

	/**
	 * Returns true only when the output stream opened and closed; the compress result itself is
	 * not checked.
	 */
	public static boolean saveImage(Bitmap finalBitmap, String pngPath) {

		boolean res = false;
		try {
			// The bitmap is scaled to its own width and height, so its size does not change. PNG
			// is lossless, so the quality value of 100 has no effect on the output.
			finalBitmap = Bitmap.createScaledBitmap(finalBitmap, finalBitmap.getWidth(), finalBitmap.getHeight(), false);
			OutputStream fout = new FileOutputStream(pngPath);
			finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
			fout.close();
			res = true;

		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e(getClass().getSimpleName(), "onDestroy");
	}

	/**
	 * These static wrappers call the inherited G helpers and cast their results to NailDoctor2 for
	 * callers.
	 */
	public static NailDoctor2 showMore() {
		return (NailDoctor2) showMoreG();
	}

	public static NailDoctor2 hideMore() {
		return (NailDoctor2) hideMoreG();
	}

	/**
	 * The instance returned comes from onKeyDownG, not directly from test1.
	 */
	public static NailDoctor2 getInstance() {
		Log.e("Called", "getInstance");
		return (NailDoctor2) onKeyDownG();

	}

	public static NailDoctor2 mainScreenTrue() {
		return (NailDoctor2) mainScreenTrueG();
	}

	public static NailDoctor2 mainScreenFalse() {
		return (NailDoctor2) mainScreenFalseG();
	}

	@Override
	public void onBackPressed() {
		Log.v("back press android", "backpressed after add");
		super.onBackPressed();
	}

	public NailDoctor2 showAdDialog() {
		return (NailDoctor2) super.showAdDialogG(false);
	}

	public static void call_multilang(String lang) {
		call_multilangG(lang);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * This returns the static test1, which onCreate set.
	 */
	public static NailDoctor2 getAd() {
		Log.e("tessa", "getad");
		return (NailDoctor2) test1;
	}

	@Override
	public void adhide() {
		super.adhide();
	}

	@Override
	public void adshow() {
		super.adshow();
	}

	@Override
	public void adup() {
		super.adup();

	}

	@Override
	public void addown() {
		super.addown();
	}

}
