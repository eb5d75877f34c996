/*
 * Reads and writes pictures under LantaNia/ImgCach on external storage, naming each file after the
 * text that follows the URL's last slash. URLs that end in the same name share one file.
 */
package com.lantania.imgcach;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lantania.utils.Util;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Pictures kept as files in the app's cache folder on the SD card, named after their URL.
 */
public class ImageFileCache {

	private File dir() {
		return new File(Util.getInstance().getExtPath() + "/LantaNia/ImgCach");
	}

	public Bitmap getImage(String url) {
		File file = new File(dir(), Util.getImageName(url));
		// Null when no file exists; decodeFile also gives null for a file it cannot decode.
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public void saveBitmap(Bitmap bitmap, String url) {
		if (!Util.getInstance().hasSDCard()) {
			return;
		}
		try {
			dir().mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir(), Util.getImageName(url)));
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
