/*
 * Reports, after each finger lift, whether the scroll view sits at its right end. The touch
 * listener records the first child and posts message 1, and the handler then compares that child's
 * width with the visible span and calls onLeft or onRight on the listener.
 */
package com.lantania.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {
	private OnScrollListener onScrollListener;
	private View view;
	private Handler handler;
	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scrollView();
	}
	public MyHorizontalScrollView(Context context) {
		super(context);
		scrollView();
	}
	public MyHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		scrollView();
	}
	public void scrollView()
	{
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 1)
				{
					// Right end and not at zero: e.g. child 1000 wide, view 400, scrollX 600 gives
					// 600+400 >= 1000, so onLeft; at scrollX 0 it is always onRight.
					if(view.getMeasuredWidth() <= getScrollX() + getWidth() && getScrollX() != 0 )
					{
						onScrollListener.onLeft();
					}
					else
					{
						onScrollListener.onRight();
					}
				}
			}
		};
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				view = getChildAt(0);
				if(MotionEvent.ACTION_UP == event.getAction())
				{
					handler.sendEmptyMessage(1);
				}
				return false;
			}
		});
	}
	public void setOnScrollListener(OnScrollListener onScrollListener)
	{
		this. onScrollListener =  onScrollListener;
	}
	public interface OnScrollListener {
		public void onLeft();
		public void onRight();
	}
}
