/*
 * Runs a background loop, started in onCreate only when the application's push setting is on, that
 * posts a status-bar notification every five minutes while a network connection is active. The
 * worker and onCreate both increment the shared count field, which serves as the notification id
 * and the PendingIntent request code, so each post gets a new id. onDestroy sets the volatile stop
 * flag, which the worker checks only at the top of each pass, so it exits after its current sleep.
 */
package com.lantania.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;

import com.lantania.R;
import com.lantania.WelcomeActivity;
import com.lantania.config.MyApplication;

public class PushService  extends Service{


	int count=1;
	public MyApplication app=null;
	/**
	 * Volatile so the worker thread sees the stop that onDestroy writes on the main thread.
	 */
	volatile boolean threadDisable;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	@Override
	public void onCreate() {
		super.onCreate();
		app=(MyApplication)this.getApplication();
		System.out.println("发送通知："+app.getPush());
		if(app.getPush()){
			new Thread(new Runnable() {

				@Override
				public void run() {
					while (!threadDisable) {
						if(isNetworkAvailable()){	
							System.out.println("发送通知");
							sendMagazine(count, "中华人民共和国", "测试简介测试简介测试简介测试简介测试简介测试简介测试简介测试简介",
									"11");
						}
						System.out.println("服务运行1："+count++);
						try {
							// Five minutes, 300000 ms; an interrupt is swallowed and the loop
							// carries on.
							Thread.sleep(5 * 60 * 1000);
						} catch (InterruptedException e) {
						}
					}
				}
			}).start();
		}

		System.out.println("服务运行2："+count++);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		threadDisable = true;
	}

	class ServiceBinder extends Binder {
		public PushService getService() {
			return PushService.this;
		}
	}

	public int getConunt() {
		return count;
	}

	public void sendMagazine(int id,String mztitle,String mzinfo,String mzid) {

		NotificationManager nm = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;

		notification.tickerText = mztitle;

		notification.when = System.currentTimeMillis();

		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		Intent intent = new Intent(this, WelcomeActivity.class);
		intent.putExtra("object_id", mzid);
		// Tapping opens WelcomeActivity with mzid as object_id; a distinct request code per id
		// keeps each pending intent's extras apart.
		PendingIntent pt = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(this, mztitle, mzinfo, pt);
		nm.notify(id, notification);

	}
	
	protected boolean isNetworkAvailable() {
		boolean bisConnFlag = false;
		ConnectivityManager conManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		if (conManager != null) {
			NetworkInfo networkinfo = conManager.getActiveNetworkInfo();
			if (networkinfo != null) {
				bisConnFlag = networkinfo.isConnected();
			}
		}
		return bisConnFlag;
	}
}
