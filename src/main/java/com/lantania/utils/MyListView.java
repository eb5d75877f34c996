/*
 * ListView that adds a collapsible header and a tappable footer, and turns drags into refresh and
 * load-more calls on a MyListViewListener. The header content's height is the visible pull
 * distance. init measures its natural height and collapses it to zero, and onTouchEvent grows it
 * while the user pulls down at the top. Released past the natural height, it locks at that height,
 * sets refreshing and calls onRefresh, and stopRefresh collapses it again. The refreshing and
 * loading flags allow one request of each kind at a time, so the caller must end each one with
 * stopRefresh or stopLoadMore.
 */
package com.lantania.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantania.R;

/**
 * A list with pull to refresh and load more. The header (listview_header) is row 0: pulled down
 * past its height and let go, it calls onRefresh. The footer (listview_footer) follows the last
 * row: a tap on it, or a pull up at the end, calls onLoadMore.
 */
public class MyListView extends ListView {

	private MyListViewListener listener;
	private View headerContent, footerContent;
	private TextView headerHint, headerTime, footerHint;
	private ProgressBar headerProgress, footerProgress;
	private int headerHeight;
	private float lastY = -1, pullUp;
	private boolean pullRefreshEnable = true, pullLoadEnable = true, refreshing, loading;

	public MyListView(Context context) {
		super(context);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.listview_header, null);
		headerContent = header.findViewById(R.id.listview_header_content);
		headerHint = (TextView) header.findViewById(R.id.listview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.listview_header_time);
		headerProgress = (ProgressBar) header.findViewById(R.id.listview_header_progressbar);
		// Measuring with unspecified specs gives the header's natural height, which is the
		// distance a pull must pass.
		headerContent.measure(0, 0);
		headerHeight = headerContent.getMeasuredHeight();
		setHeaderHeight(0);
		// Added as not selectable, so taps on the header row don't count as item clicks.
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.listview_footer, null);
		footerContent = footer.findViewById(R.id.listview_footer_content);
		footerHint = (TextView) footer.findViewById(R.id.listview_footer_hint_textview);
		footerProgress = (ProgressBar) footer.findViewById(R.id.listview_footer_progressbar);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerContent.getLayoutParams();
		// Negative heights from an upward drag are clamped to zero.
		params.height = Math.max(height, 0);
		headerContent.setLayoutParams(params);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		// When disabled, the content is hidden and onTouchEvent no longer grows the header.
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setMyListViewListener(MyListViewListener listener) {
		this.listener = listener;
	}

	public void stopRefresh() {
		refreshing = false;
		headerHint.setText("下拉刷新");
		headerProgress.setVisibility(View.GONE);
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerHint.setText("查看更多");
		footerProgress.setVisibility(View.GONE);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	private void startLoadMore() {
		// Ignored while a load runs, while loading is disabled, or when there is no listener.
		if (pullLoadEnable && !loading && listener != null) {
			loading = true;
			footerHint.setText("正在加载...");
			footerProgress.setVisibility(View.VISIBLE);
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int shown = headerContent.getLayoutParams().height;
			// The header grows only while the first row is visible and the finger moves down or
			// the header is already open. Returning true consumes the move, so the list does not
			// scroll during the pull.
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (shown > 0 || deltaY > 0)) {
				// 下拉：the header grows with the finger, at a little over half its speed
				setHeaderHeight((int) (shown + deltaY / 1.8f));
				// Worked example with a natural height of 90: a header at 80 pulled 18 px grows by
				// 10 to exactly 90 and still shows 下拉刷新, and one more pixel of pull passes 90 and
				// shows 松开刷新.
				headerHint.setText(shown + deltaY / 1.8f > headerHeight ? "松开刷新" : "下拉刷新");
				return true;
			}
			if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				// deltaY is negative for an upward move, so pullUp adds up the upward distance
				// while the last row is visible.
				pullUp -= deltaY;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A refresh starts only if the header was pulled past its natural height; otherwise it
			// snaps shut.
			if (!refreshing && headerContent.getLayoutParams().height > headerHeight) {
				refreshing = true;
				headerHint.setText("正在刷新...");
				headerProgress.setVisibility(View.VISIBLE);
				setHeaderHeight(headerHeight);
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			// More than 50 px of upward pull at the end asks for more, subject to startLoadMore's
			// own checks.
			if (pullUp > 50) {
				startLoadMore();
			}
			pullUp = 0;
			break;
		}
		// Every event except the consumed header-pull moves still reaches the superclass, so
		// ordinary scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	public interface MyListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
