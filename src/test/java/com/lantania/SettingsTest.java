/*
 * Covers the settings screen and the screens it leads to: the push toggle, the update dialog and
 * the service it starts, feedback, about, recommended apps, offline download switches and system
 * messages. Switch states are read from the resource id each background drawable was created from,
 * and opened screens from the next started intent.
 */
package com.lantania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.config.MyActivity;
import com.lantania.service.UpdateService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings, feedback, about, recommended apps, offline download, system messages. */
public class SettingsTest extends JobSupport {

	/**
	 * Returns the drawable resource the background was created from, so a switch state can be
	 * compared with btn_on or btn_off.
	 */
	private static int background(Activity activity, int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * Clicks the view and returns the class of the activity it started; it throws if nothing was
	 * started.
	 */
	private static String opened(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return next(activity).getComponent().getClassName();
	}

	private static void finishesOnBack(Activity activity) {
		activity.findViewById(R.id.backBtn).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void settingsSavePushCheckUpdateAndOpenFeedbackAndAbout() throws Exception {
		SetActivity set = launch(SetActivity.class);
		// Push is taken to start on: the first click turns it off and the second turns it back on,
		// each shown both by getPush and by the switch drawable.
		for (boolean push : new boolean[] { false, true }) {
			set.findViewById(R.id.pushRL).performClick();
			assertEquals(push, app().getPush());
			assertEquals(push ? R.drawable.btn_on : R.drawable.btn_off, background(set, R.id.btnOnIV));
		}
		set.findViewById(R.id.updateRL).performClick();
		// The update dialog appears only after the version check answers, so the test waits for it
		// before reading the title.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本1.1", ((TextView) alert.findViewById(R.id.title)).getText().toString());
		// The right button starts UpdateService, carrying the app name as an extra.
		alert.findViewById(R.id.rightBtn).performClick();
		Intent update = shadowOf(app()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
		assertEquals("LantaNia", update.getStringExtra("app_name"));
		assertEquals(FeedBackActivity.class.getName(), opened(set, R.id.feedbackRL));
		assertEquals(AboutUSActivity.class.getName(), opened(set, R.id.aboutRL));
	}

	@Test
	public void feedbackRefusesEmptyTextAndSendsText() throws Exception {
		FeedBackActivity feedback = launch(FeedBackActivity.class);
		feedback.findViewById(R.id.sendBtn).performClick();
		assertEquals("反馈信息不能为空！", toast());
		// The empty send is refused before any device id is set; the id is given a value only for
		// the second send.
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("86001");
		((EditText) feedback.findViewById(R.id.contentET)).setText("字再大一点");
		feedback.findViewById(R.id.sendBtn).performClick();
		toastShows("感谢您的反馈");
	}

	@Test
	public void aboutShowsItsTextAndGoesBack() {
		AboutUSActivity about = launch(AboutUSActivity.class);
		assertTrue(text(about, R.id.aboutET).startsWith("LantaNia 是一本手机杂志"));
		finishesOnBack(about);
	}

	@Test
	public void recommendedAppsListWithIconsAndOpenTheirDownload() throws Exception {
		AppPushActivity apps = launch(AppPushActivity.class);
		ListView list = apps.findViewById(R.id.applications);
		// The adapter is set only once the app list arrives, so null means it is still loading.
		idleUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("蓝读", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("安静地读一本书。", ((TextView) row.findViewById(R.id.description)).getText().toString());
		// The icon arrives after the row is built, so the test waits for its drawable before
		// clicking.
		idleUntil(() -> ((ImageView) row.findViewById(R.id.icon)).getDrawable() != null);
		list.performItemClick(row, 0, 0);
		Intent view = next(apps);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Clicking row 0 opens a view intent at the update URL with app=1 as its query.
		assertEquals(MyActivity.updateUrl + "?app=1", view.getDataString());
	}

	@Test
	public void offlineDownloadSwitchesTurnOn() {
		NetDownLoadActivity download = launch(NetDownLoadActivity.class);
		// taps and switches are parallel arrays; each switch starts off and turns on after its own
		// row is tapped.
		int[] taps = { R.id.heightRL, R.id.polilticsRL, R.id.financeRL, R.id.cultureRL, R.id.stunnerRL };
		int[] switches = { R.id.heightIV, R.id.politicsIV, R.id.financeIV, R.id.cultureIV, R.id.stunnerIV };
		for (int i = 0; i < taps.length; i++) {
			assertEquals(R.drawable.btn_off, background(download, switches[i]));
			download.findViewById(taps[i]).performClick();
			assertEquals(R.drawable.btn_on, background(download, switches[i]));
		}
	}

	@Test
	public void systemMessagesGoBack() {
		finishesOnBack(launch(SYSMessagesActivity.class));
	}
}
