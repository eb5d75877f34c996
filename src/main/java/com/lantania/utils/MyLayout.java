/*
 * Lets a child ViewPager keep horizontal swipes until it reaches its first or last page, then
 * hands them to the parent. It never intercepts anything itself; on each event it only toggles
 * whether the parent may intercept, based on the pager given through setChild_viewpager, which
 * must be set, with an adapter, before the first move.
 */
package com.lantania.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyLayout extends RelativeLayout {
	float startX;//保存手指按下时的x值
	ViewPager child_viewpager;//保存Child中的ViewPager
	public MyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Log.v("cnp", "onInterceptTouchEvent");
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX=ev.getX();
			getParent().requestDisallowInterceptTouchEvent(true); // 禁止父控件拦截事件
			break;
			
		case MotionEvent.ACTION_UP:
			
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false); // 允许父控件拦截事件
			break;
			
		// Example: with 3 pages and current item 2, a finger moving from x 200 to 150 is a
		// leftward drag on the last page, so the parent may take the gesture; on item 1 the parent
		// stays blocked.
		case MotionEvent.ACTION_MOVE:
			//应该是解决ViewPager在最后滑动的事件
			//如果滑动前第一个手指按下的位置的X和移动的时候X是相等的说明没有拖动ViewPager
			if (startX==ev.getX()) {
				//当前条目是第一个或最后一个时让父控件拦截事件
				if(child_viewpager.getCurrentItem()==0||child_viewpager.getCurrentItem()==child_viewpager.getAdapter().getCount()-1){
					getParent().requestDisallowInterceptTouchEvent(false);
				}

			}else if (startX>ev.getX()) {
				//证明手指向左滑动(发现的是这样)
				if (child_viewpager.getCurrentItem()==child_viewpager.getAdapter().getCount()-1) {
					//如果当前条目是最后一个，那么让父控件拦截事件
					getParent().requestDisallowInterceptTouchEvent(false);
				}else {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}else if (startX<ev.getX()) {
				if (child_viewpager.getCurrentItem()==0) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}else {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}else{

				// Reached only when a coordinate is NaN, since all three comparisons are then
				// false.
				getParent().requestDisallowInterceptTouchEvent(true);
			}



			break;
		}
		return false;
	}
	public void setChild_viewpager(ViewPager child_viewpager) {
		this.child_viewpager = child_viewpager;
	}
}
