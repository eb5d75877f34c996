/*
 * Started service that downloads the update package from updateUrl into the folder named by the
 * appdir string. That folder is on external storage when it is mounted and under the internal
 * files directory otherwise, and the file is named after the app_name extra plus .apk. One
 * notification, with id 0 and built from a RemoteViews layout, is reposted on each progress
 * change, and the callbacks share its views and fields. On success, a tap on the notification
 * opens the file for install; on failure the title says so. Either way the service then stops
 * itself.
 */
package com.lantania.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.lantania.R;
import com.lantania.config.MyActivity;
import com.lantania.utils.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

/**
 * Downloads the new build into the app's folder under the "app_name" extra, showing the progress
 * in a notification. When done, the notification opens the file for install and the service stops.
 */
public class UpdateService extends Service {

	private static final int NOTIFY_ID = 0;
	private NotificationManager manager;
	private Notification notification;
	private RemoteViews views;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String appName = intent.getStringExtra("app_name");
		String root = Util.getInstance().hasSDCard() ? Util.getInstance().getExtPath() : getFilesDir().getPath();
		File dir = new File(root, getString(R.string.appdir));
		dir.mkdirs();

		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = appName + " 开始下载";
		views = new RemoteViews(getPackageName(), R.layout.notification_item);
		views.setImageViewResource(R.id.notificationImage, R.drawable.ic_launcher);
		views.setTextViewText(R.id.notificationTitle, appName + " 正在下载");
		showProgress(0);
		// An empty intent, so the notification has a content intent before the download ends.
		notification.contentIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(MyActivity.updateUrl, new FileAsyncHttpResponseHandler(new File(dir, appName + ".apk")) {
			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				// totalSize is not positive when the length is unknown, and this guard avoids
				// dividing by zero.
				if (totalSize > 0) {
					// Multiplying by 100L keeps the product in long so large files don't overflow
					// int; 3,000,000 of 6,000,000 bytes gives 50.
					showProgress((int) (bytesWritten * 100L / totalSize));
				}
			}

			@Override
			public void onSuccess(File file) {
				views.setTextViewText(R.id.notificationTitle, "下载完成，点击安装");
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				notification.contentIntent = PendingIntent.getActivity(UpdateService.this, 0, install,
						PendingIntent.FLAG_UPDATE_CURRENT);
				// Auto cancel is set before showProgress(100) posts the final notification, so one
				// tap both installs and dismisses it.
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				showProgress(100);
				stopSelf();
			}

			@Override
			public void onFailure(Throwable e, File file) {
				views.setTextViewText(R.id.notificationTitle, "下载失败");
				manager.notify(NOTIFY_ID, notification);
				stopSelf();
			}
		});
		// Not sticky: once killed, the service is not recreated without a new start request.
		return START_NOT_STICKY;
	}

	private void showProgress(int percent) {
		views.setTextViewText(R.id.notificationPercent, percent + "%");
		views.setProgressBar(R.id.notificationProgress, 100, percent, false);
		notification.contentView = views;
		manager.notify(NOTIFY_ID, notification);
	}
}
