// Stand-in for the ad SDK's delegate: it holds the handlers the app sets.
package com.MASTAdView;

public class MASTAdDelegate {

	AdCloseButtonHandler closeButtonHandler;
	AdDownloadEventHandler downloadHandler;

	public void setAdcloseButtonHandler(AdCloseButtonHandler handler) {
		closeButtonHandler = handler;
	}

	public void setAdDownloadHandler(AdDownloadEventHandler handler) {
		downloadHandler = handler;
	}

	public interface AdCloseButtonHandler {
		void oncloseButtonClick();
	}

	public interface AdDownloadEventHandler {
		void onDownloadBegin(MASTAdView view);

		void onDownloadEnd(MASTAdView view);

		void onDownloadError(MASTAdView view, String error);

		void onAdViewable(MASTAdView view);

		void onShowEnd(MASTAdView view);
	}
}
