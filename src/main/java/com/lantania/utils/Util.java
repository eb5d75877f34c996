/*
 * Screen metrics and storage paths. The screen helpers are static and take a Context, while the
 * storage checks go through one shared instance created on first use.
 */
package com.lantania.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

/**
 * Screen and storage helpers.
 */
public class Util {

	private static Util instance;

	public static Util getInstance() {
		if (instance == null) {
			instance = new Util();
		}
		return instance;
	}

	public static int getWindowWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/** The file name a picture's URL is saved under: the part after its last slash. */
	public static String getImageName(String url) {
		// With no slash the index is -1 and the whole string comes back; a URL ending in
		// /img/b.png gives b.png, and a trailing slash gives an empty name.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	public boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public String getExtPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public String getPackagePath(Activity activity) {
		return activity.getFilesDir().getPath();
	}
}
