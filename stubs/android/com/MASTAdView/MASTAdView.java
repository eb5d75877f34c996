// Stand-in for the ad SDK's ad view (no ad network can be had here). It finds no ad: each request
// reports onDownloadError on the main thread, and the banner shows nothing.
package com.MASTAdView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.MASTAdView.core.MraidInterface;

public class MASTAdView extends View {

	private final MASTAdRequest adRequest = new MASTAdRequest();
	private final MASTAdDelegate adDelegate = new MASTAdDelegate();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public MASTAdView(Context context, Integer site, Integer zone) {
		super(context);
		adRequest.setProperty("site", site);
		adRequest.setProperty("zone", zone);
	}

	public MASTAdView(Context context, Integer site, Integer zone, boolean interstitial) {
		this(context, site, zone);
	}

	public MASTAdRequest getAdRequest() {
		return adRequest;
	}

	public MASTAdDelegate getAdDelegate() {
		return adDelegate;
	}

	public void showCloseButton(boolean show, int afterSeconds) {
	}

	public void showInterstitial(int seconds) {
	}

	/** One request: no ad is found. */
	public void update() {
		handler.post(new Runnable() {
			public void run() {
				if (adDelegate.downloadHandler != null) {
					adDelegate.downloadHandler.onDownloadError(MASTAdView.this, "no ad available");
				}
			}
		});
	}

	public void updateWithInterval(MraidInterface.REFRESHTIME interval) {
		update();
	}

	public void reset() {
		handler.removeCallbacksAndMessages(null);
	}
}
