/*
 * Runs a splash screen: it starts usage statistics, checks connectivity and shows an interstitial
 * ad, then moves on when the ad ends. With a network it runs checkVersion; without one it shows
 * networkAlert. In both cases the ad is built. The ad's close button, a download error and the end
 * of the ad each call loginActivity, which starts PushService, opens HistoryActivity and finishes
 * this screen.
 */
package com.lantania;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.MASTAdView.MASTAdDelegate;
import com.MASTAdView.MASTAdView;
import com.baidu.mobstat.StatService;
import com.lantania.config.MyActivity;
import com.lantania.service.PushService;

public class WelcomeActivity extends MyActivity {

	private MASTAdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);

		statistics();

		if(isNetworkConnected(this)){
			checkVersion();
		}else{
			networkAlert();
		}
		
		// Runs whether or not the network check passed, so the ad callbacks still lead on to
		// HistoryActivity.
		addADs();
	}

	/**
	 * Finishing here removes the splash from the back stack, so Back from HistoryActivity does not
	 * return to it.
	 */
	private void loginActivity() {

		Intent startIntent = new Intent(this, PushService.class);
		startService(startIntent);

		Intent historyIntent = new Intent(this, HistoryActivity.class);
		startActivity(historyIntent);
		finish();
	}

	private void addADs() {
		String siteId = "51814";
		String publisherId = "194036";

		// Both ids are kept as strings and parsed to int for the constructor.
		adView = new MASTAdView(this, Integer.valueOf(siteId),
				Integer.valueOf(publisherId), true);

		// The size properties must be on the ad request before update() below sends it.
		setAdLayoutParams();

		adView.showCloseButton(true, 3);
		adView.getAdDelegate().setAdcloseButtonHandler(
				new MASTAdDelegate.AdCloseButtonHandler() {

					public void oncloseButtonClick() {
						loginActivity();
					}

				});
		adView.getAdDelegate().setAdDownloadHandler(
				new MASTAdDelegate.AdDownloadEventHandler() {

					public void onDownloadError(MASTAdView view, String error) {
						loginActivity();
					}

					public void onDownloadEnd(MASTAdView view) {
					}

					public void onDownloadBegin(MASTAdView view) {
					}

					public void onAdViewable(MASTAdView view) {
						
					}

					public void onShowEnd(MASTAdView view) {
						loginActivity();
					}

				});
		adView.showInterstitial(6);

		adView.update();
	}
	
	/**
	 * The channel and exception logging are set before onResume reports this screen to
	 * StatService.
	 */
	public void statistics() {
		// 使用统计SDK
		StatService.setAppChannel("BaiduChannel");
		StatService.setOn(this, StatService.EXCEPTION_LOG);// 设置可以采集错误日志
	}
	
	/**
	 * onResume and onPause report to StatService in pairs so it can time the visit to this screen.
	 */
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	private void setAdLayoutParams() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		int top = 0;
		double dispDens = metrics.densityDpi;
		// DENSITY_DEFAULT is 160 dpi, so a 480 dpi screen gives scale 3.0 and top = ceil(25 * 3.0)
		// = 75 pixels.
		double scale = dispDens / DisplayMetrics.DENSITY_DEFAULT;

		// 25 is the necessary offset for the status bar
		top = (int) Math.ceil(25 * scale);

		adView.getAdRequest().setProperty("size_x", metrics.widthPixels);
		// The ad height is the screen height less the status-bar offset: on a 1920-pixel-high
		// screen at 480 dpi that is 1920 - 75 = 1845.
		adView.getAdRequest().setProperty("size_y", metrics.heightPixels - top);
		adView.requestLayout();

	}

}
