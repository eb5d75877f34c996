/*
 * ViewGroup that shows one adapter page at a time and swaps pages on vertical swipes instead of
 * scrolling. setAdapter resets to page 0 and adds it. setCurrentItem removes the current page
 * through the adapter, adds the new one and calls onPageSelected, the only listener callback it
 * makes. Each child is measured and laid out to fill the whole group.
 */
package com.lantania.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lantania.adapter.VerticalAdapter;

/**
 * Pages through its adapter's views vertically, one at a time: only the shown page is a child. A
 * swipe up shows the next page, a swipe down the previous one.
 */
public class VerticalViewPager extends ViewGroup {

	private VerticalAdapter adapter;
	private OnPageChangeListener listener;
	private int currentItem;
	private Object currentPage;
	private float startY;

	public VerticalViewPager(Context context) {
		super(context);
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(VerticalAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		// Cleared before the count check, so an empty adapter leaves no page and no children.
		currentPage = null;
		removeAllViews();
		if (adapter.getCount() > 0) {
			currentPage = adapter.instantiateItem(this, 0);
		}
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	private void setCurrentItem(int item) {
		adapter.destroyItem(this, currentItem, currentPage);
		currentItem = item;
		currentPage = adapter.instantiateItem(this, item);
		if (listener != null) {
			listener.onPageSelected(item);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float dy = event.getY() - startY;
			// A swipe must travel more than an eighth of the height: in an 800 px view, a release
			// 101 px above the press moves to the next page.
			int slop = getHeight() / 8;
			// Swipes past the first or last page are ignored.
			if (adapter != null && dy < -slop && currentItem < adapter.getCount() - 1) {
				setCurrentItem(currentItem + 1);
			} else if (adapter != null && dy > slop && currentItem > 0) {
				setCurrentItem(currentItem - 1);
			}
			break;
		}
		// Always consumes touches, so the view receives the UP event of a gesture it saw begin.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, 0, r - l, b - t);
		}
	}

	public interface OnPageChangeListener {
		public void onPageScrollStateChanged(int state);

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		public void onPageSelected(int position);
	}
}
