package com.lantania.utils;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import com.lantania.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** When the channel and comment lists ask for a refresh or the next page. */
@RunWith(RobolectricTestRunner.class)
public class MyListViewTest {

	private final MyListView list = new MyListView(RuntimeEnvironment.getApplication());
	private int refreshes, loads;

	{
		list.setMyListViewListener(new MyListView.MyListViewListener() {
			public void onRefresh() {
				refreshes++;
			}

			public void onLoadMore() {
				loads++;
			}
		});
	}

	private void pull(float distance) {
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 100 + distance, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 100 + distance, 0));
	}

	@Test
	public void pullingPastTheHeaderRefreshesOnce() {
		pull(5);
		assertEquals(0, refreshes);
		pull(600);
		assertEquals(1, refreshes);
		pull(600);
		assertEquals(1, refreshes);
		list.stopRefresh();
		pull(600);
		assertEquals(2, refreshes);
	}

	@Test
	public void footerTapLoadsMoreOnceAtATime() {
		View footer = list.findViewById(R.id.listview_footer_content);
		footer.performClick();
		footer.performClick();
		assertEquals(1, loads);
		list.stopLoadMore();
		footer.performClick();
		assertEquals(2, loads);
		list.stopLoadMore();
		list.setPullLoadEnable(false);
		footer.performClick();
		assertEquals(2, loads);
	}
}
