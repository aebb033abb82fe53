package com.ais.constants;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.cocos2dx.lib.AISActivity;

public class Config {

	/** Sets up Universal Image Loader for the starting activity, AISActivity.test1. */
	public static void init() {
		// Reads test1 at call time, so call this only after test1 has been set.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(AISActivity.test1));
	}
}
