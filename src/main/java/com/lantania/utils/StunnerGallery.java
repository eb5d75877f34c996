/*
 * Gallery in which a fling always steps one item: instead of scrolling by speed, it sends a left
 * or right key press chosen by the sign of velocityX.
 */
package com.lantania.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A gallery in which a fling moves one picture, however fast.
 */
public class StunnerGallery extends Gallery {

	public StunnerGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A positive velocityX, a finger moving right, steps to the previous item.
		onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
