package com.atmarkplant.cocos2dx.jni;

/** Calls into the game's native code, libcocos2dcpp. */
public class AndroidJNI {

	/** Tells the game that the chosen photo is saved as full_screen_photo.png in the files directory. */
	public static native void CamaraCallback();
}
