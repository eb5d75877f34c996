/*
 * Holds the text and image URL given to setContent, and on show passes them as the text and
 * imageUrl extras of an intent that starts Share from the given activity.
 */
package com.lantania.baidushare;

import android.app.Activity;
import android.content.Intent;

import com.lantania.detaile.Share;

/**
 * The app's share dialog: show() opens the share screen with the content set.
 */
public class BaiduShare {

	private Activity activity;
	private String text, imageUrl;

	public BaiduShare(Activity activity) {
		this.activity = activity;
	}

	public void setContent(String text, String imageUrl) {
		this.text = text;
		this.imageUrl = imageUrl;
	}

	/**
	 * Fields never set go out as null extras, so setContent should come first.
	 */
	public void show() {
		Intent intent = new Intent(activity, Share.class);
		intent.putExtra("text", text);
		intent.putExtra("imageUrl", imageUrl);
		activity.startActivity(intent);
	}
}
