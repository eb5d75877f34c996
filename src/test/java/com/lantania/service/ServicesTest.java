package com.lantania.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.lantania.JobSupport;
import com.lantania.R;
import com.lantania.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.List;

/** The update download and the push notices. */
public class ServicesTest extends JobSupport {

	private static List<Notification> notifications() {
		ShadowNotificationManager manager = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
		return manager.getAllNotifications();
	}

	private static Intent opens(Notification notification) {
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void updateDownloadsIntoTheAppFolderAndOffersTheInstall() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UpdateService service = Robolectric.buildService(UpdateService.class, intent(UpdateService.class, "app_name", "LantaNia"))
				.create().startCommand(0, 1).get();
		assertEquals(R.layout.notification_item, notifications().get(0).contentView.getLayoutId());
		idleUntil(() -> shadowOf(service).isStoppedBySelf());
		File apk = new File(Environment.getExternalStorageDirectory(), "LantaNia/LantaNia.apk");
		assertTrue(apk.length() > 0);
		Intent install = opens(notifications().get(0));
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void pushPostsANoticeOnlyWhenOn() throws Exception {
		app().savePush(false);
		ServiceController<PushService> off = Robolectric.buildService(PushService.class).create();
		Thread.sleep(500);
		assertTrue(notifications().isEmpty());
		off.destroy();
		app().savePush(true);
		ServiceController<PushService> on = Robolectric.buildService(PushService.class).create();
		idleUntil(() -> !notifications().isEmpty());
		assertEquals(WelcomeActivity.class.getName(), opens(notifications().get(0)).getComponent().getClassName());
		on.destroy();
	}
}
