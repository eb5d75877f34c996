/*
 * Base class the screens extend. It holds the server endpoints, each built by appending a path to
 * serverUrl, and in onCreate it fetches the application object so subclasses reach shared state
 * through app. It also offers helpers: a connectivity check, a version check against the app's own
 * number, a network toast, and picture loading and saving that delegate to ImageGetFromHttp.
 * Subclasses must call super.onCreate before using app, and checkVersion relies on it being set.
 */
package com.lantania.config;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.lantania.imgcach.ImageGetFromHttp;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Base of every screen: the application object, the server addresses and the shared helpers.
 */
public class MyActivity extends Activity {

	/** 服务器地址：the system property lantania.server overrides it. */
	public static final String serverUrl = System.getProperty("lantania.server", "http://127.0.0.1:8765");

	public static final String heightUrl = serverUrl + "/api/height";
	public static final String politicsUrl = serverUrl + "/api/politics";
	public static final String financeUrl = serverUrl + "/api/finance";
	public static final String cultureUrl = serverUrl + "/api/culture";
	public static final String stunnerUrl = serverUrl + "/api/stunner";
	public static final String historyUrl = serverUrl + "/api/history";
	public static final String topicUrl = serverUrl + "/api/topic";
	public static final String detaileUrl = serverUrl + "/api/detaile";
	public static final String vDetaileUrl = serverUrl + "/api/album";
	public static final String stunnerTopUrl = serverUrl + "/api/top";
	public static final String detaileAppraiseUrl = serverUrl + "/api/appraise";
	public static final String VDetaileShowUrl = serverUrl + "/api/good";
	public static final String commentListUrl = serverUrl + "/api/comments";
	public static final String commentAddUrl = serverUrl + "/api/comment/add";
	public static final String loginUrl = serverUrl + "/api/login";
	public static final String registUrl = serverUrl + "/api/regist";
	public static final String getBackPSDUrl = serverUrl + "/api/getbackpsd";
	public static final String feedbackUrl = serverUrl + "/api/feedback";
	public static final String versionUrl = serverUrl + "/api/version";
	public static final String appPushUrl = serverUrl + "/api/apps";
	public static final String updateUrl = serverUrl + "/api/update";

	public MyApplication app;

	/**
	 * Per-activity JSON strings, separate from the ones MyApplication holds.
	 */
	public String heightJsonDate, politicsJsonDate, financeJsonDate, cultureJsonDate, stunnerJsonDate, historyJsonDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast succeeds only if the running Application is a MyApplication.
		app = (MyApplication) getApplication();
	}

	public boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this is null, which counts as disconnected.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 版本检测：the server answers its newest version as a bare number.
	 */
	public void checkVersion() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(versionUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String jsonDate) {
				// The body is trimmed before parsing, so a trailing newline is accepted. For
				// example, a local 1.2 against an answer of "1.3\n" shows the toast, while an
				// equal or lower number shows nothing. A body that is not a number throws
				// NumberFormatException.
				if (app.localVersionName < Float.parseFloat(jsonDate.trim())) {
					Toast.makeText(MyActivity.this, "发现新版本" + jsonDate.trim(), Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	public void networkAlert() {
		Toast.makeText(this, "网络未连接，请检查网络设置", Toast.LENGTH_LONG).show();
	}

	public void setImg(ImageView view, String url) {
		// Each call makes a new ImageGetFromHttp for this view and URL and starts its download.
		ImageGetFromHttp httpCache = new ImageGetFromHttp(this, view, url);
		httpCache.downloadBitmap();
	}

	/**
	 * Saves the picture at url into the folder path, fetched off the main thread. 0 means failure,
	 * 1 means the file already exists, and 2 means it was written. Any other value shows no message.
	 */
	public void saveImg(final String path, String url) {
		new AsyncTask<String, Void, Integer>() {
			@Override
			protected Integer doInBackground(String... urls) {
				// Runs on a worker thread, and onPostExecute then shows the toast on the main
				// thread.
				return ImageGetFromHttp.saveBitmapToFile(path, MyActivity.this, urls[0]);
			}

			@Override
			protected void onPostExecute(Integer flag) {
				switch (flag) {
				case 0:
					Toast.makeText(MyActivity.this, "保存图片失败", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(MyActivity.this, "本地已有", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(MyActivity.this, "保存图片成功", Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
				}
			}
		}.execute(url);
	}
}
