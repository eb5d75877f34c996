package com.lantania;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.MASTAdView.MASTAdView;
import com.MASTAdView.core.MraidInterface;
import com.lantania.config.MyActivity;

import java.io.Serializable;

// the main page of show channel tip list to choose from
// 一开始显示的首页面，用来显示频道列表【即推荐页面】

public class MainActivity extends MyActivity implements Serializable {

	private MASTAdView adserverView;

	private RelativeLayout layout_adview;
	private MainMoveView mainMoveView;
	private MainRightView mainRightView;
	private MainChannelView mainChannelView;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		this.mainMoveView = new MainMoveView(this.context);
		this.mainRightView = new MainRightView(this, this.mainMoveView);
		this.mainChannelView = new MainChannelView(this);
		this.mainChannelView.setMainMoveView(this.mainMoveView);
		this.mainMoveView.setMainView(this.mainChannelView, this.mainRightView);

		setContentView(this.mainMoveView);

		// layout_adview must be set before addADs(), which adds the ad view to it.
		this.layout_adview = mainChannelView.getRel();
		addADs();

	}

	// add ADs/向页面添加广告

	private void addADs() {
		this.adserverView = new MASTAdView(this, 51814, 194034);

		setAdLayoutParams();

		this.layout_adview.addView(adserverView);

		this.adserverView.showCloseButton(true, 3);
		this.adserverView
				.updateWithInterval(MraidInterface.REFRESHTIME.THIRTY_SECONDS);
	}

	// set ADs layout parameter/设置广告的高宽属性

	private void setAdLayoutParams() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		int h = 0;
		// Widths snap down to a bucket. For example, a 600 px screen gives a 540×84 ad. Below 320
		// the real width is kept and h stays 0.
		if ((w >= 320) && (w < 480)) {
			w = 320;
			h = 50;
		} else if ((w >= 480) && (w < 540)) {
			w = 480;
			h = 75;
		} else if ((w >= 540) && (w < 720)) {
			w = 540;
			h = 84;
		} else if ((w >= 720) && (w < 1080)) {
			w = 720;
			h = 113;
		} else if (w >= 1080) {
			w = 1080;
			h = 150;
		}

		ViewGroup.LayoutParams lp = this.adserverView.getLayoutParams();
		if (lp == null) {
			// Existing params are left alone, so h applies only to a view without params.
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
			this.adserverView.setLayoutParams(lp);
		}

		this.adserverView.getAdRequest().setProperty("min_size_x", w);
		this.adserverView.getAdRequest().setProperty("min_size_y", h);
		this.adserverView.getAdRequest().setProperty("size_x", w);
		this.adserverView.getAdRequest().setProperty("size_y", h);

		this.adserverView.requestLayout();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The side menu shows the user as the login left it.
		mainRightView.setWidget();
		// onStop() resets, removes and nulls the view, and this rebuilds it. Right after onCreate()
		// the view is non-null, so it is not added twice.
		if (this.adserverView == null) {
			addADs();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (this.adserverView != null) {
			this.adserverView.reset();
			this.layout_adview.removeView(this.adserverView);
			// Nulling the field is what tells onResume() to add a new ad.
			this.adserverView = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeats of the back key are ignored. With the menu open, back calls showHiderightMenu()
		// instead of closing. False is returned even after finish().
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (mainMoveView.getNowState() == MainMoveView.RIGHT) {
				mainMoveView.showHiderightMenu();
				return true;
			}
			finish();
		}
		return false;
	}
}
