/*
 * Runs the splash screen online and offline, checking the version or no-network toast, the start
 * of PushService and the handover to the history screen. It then shows the history entry fetched
 * from the server and, once offline, the same entry from the JSON the application stored.
 */
package com.lantania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lantania.service.PushService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The splash and today in history. */
public class SplashHistoryTest extends JobSupport {

	/**
	 * The splash finishes asynchronously, so the test waits for it before reading the started
	 * service and activity.
	 */
	private static void leadsToHistory(WelcomeActivity splash) throws Exception {
		idleUntil(splash::isFinishing);
		assertEquals(PushService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		assertEquals(HistoryActivity.class.getName(), next(splash).getComponent().getClassName());
	}

	private static void shows(HistoryActivity history, JSONObject entry) throws Exception {
		assertEquals(View.VISIBLE, history.findViewById(R.id.historyLin).getVisibility());
		assertEquals(entry.getString("time"), text(history, R.id.historyTime));
		assertEquals(entry.getString("title"), text(history, R.id.historyTitle));
		assertEquals(entry.getString("description"), text(history, R.id.historyDescription));
	}

	@Test
	public void splashChecksVersionOrAlertsThenOpensHistory() throws Exception {
		WelcomeActivity splash = launch(WelcomeActivity.class);
		toastShows("发现新版本1.1");
		leadsToHistory(splash);

		offline();
		splash = launch(WelcomeActivity.class);
		assertEquals("网络未连接，请检查网络设置", toast());
		leadsToHistory(splash);
	}

	@Test
	public void historyShowsTheFetchedEntryAndOfflineTheCachedOne() throws Exception {
		HistoryActivity online = launch(HistoryActivity.class);
		idleUntil(() -> online.findViewById(R.id.historyLin).getVisibility() == View.VISIBLE);
		// The expected entry is the "list" object of the JSON the application stored while online,
		// so the offline screen must show that same entry.
		JSONObject entry = new JSONObject(app().getHistoryJsonDate()).getJSONObject("list");
		shows(online, entry);

		offline();
		HistoryActivity history = launch(HistoryActivity.class);
		shows(history, entry);
		// Tapping the history view opens the main screen and finishes the history screen.
		history.findViewById(R.id.history).performClick();
		assertEquals(MainActivity.class.getName(), next(history).getComponent().getClassName());
		assertTrue(history.isFinishing());
	}
}
