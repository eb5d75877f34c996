/*
 * Wraps one static LruCache that every instance shares: the first constructor sizes it, and later
 * ones reuse it. Sizes are in bytes. With a 64 MB memory class the limit is 1024*1024*64/8, or 8
 * MB, and each bitmap counts as its row bytes times its height.
 */
package com.lantania.imgcach;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Pictures kept in memory, bounded to an eighth of the app's memory class.
 */
public class ImageMemoryCache {

	private static LruCache<String, Bitmap> cache;

	public ImageMemoryCache(Context context) {
		synchronized (ImageMemoryCache.class) {
			if (cache == null) {
				int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
				cache = new LruCache<String, Bitmap>(1024 * 1024 * memClass / 8) {
					@Override
					protected int sizeOf(String key, Bitmap bitmap) {
						return bitmap.getRowBytes() * bitmap.getHeight();
					}
				};
			}
		}
	}

	public Bitmap getBitmapFromCache(String url) {
		return cache.get(url);
	}

	public void addBitmapToCache(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
