/*
 * Base for the screen tests: it runs them under Robolectric and starts the server once per test
 * class. It offers helpers to launch activities with string extras, read the application, toasts
 * and started intents, switch the device offline and wait on the main looper. Tests call these
 * from the test thread and poll through idleUntil wherever an answer comes over the network.
 */
package com.lantania;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.lantania.config.MyActivity;
import com.lantania.config.MyApplication;
import com.lantania.json.JsonParser;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.function.BooleanSupplier;

/** What the job tests share: the stand-in server, launching screens and waiting for answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobSupport {

	/**
	 * Runs once before each subclass's tests, so StartApp.startServer is called once per test
	 * class.
	 */
	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/** Idles the main looper until the condition holds; fails after thirty seconds. */
	protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
		assertTrue("timed out", StartApp.idleUntil(done));
	}

	/**
	 * setup() takes the activity through create, start, post-create, resume and visible, so the
	 * returned screen is ready for clicks.
	 */
	protected static <T extends Activity> T launch(Class<T> type, String... extras) {
		return Robolectric.buildActivity(type, intent(type, extras)).setup().get();
	}

	protected static Intent intent(Class<?> type, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		// extras alternate key and value; an odd count makes extras[i + 1] throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return intent;
	}

	protected static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	protected static void offline() {
		// A null active network makes the device report no connection for the rest of the test.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	protected static Intent next(Activity activity) {
		// Pops the next started activity, so each call returns a later one and null once none is
		// left.
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The server's like count of an object, read as the top-ten screen reads it. */
	protected static int likes(String productId, String objectId) throws Exception {
		// Fetches the detail URL directly on the test thread and reads the count with the app's
		// own parser; a non-numeric count makes parseInt throw.
		URL url = new URL(MyActivity.VDetaileShowUrl + "?product_id=" + productId + "&object_id=" + objectId);
		return Integer.parseInt(new JsonParser().getGoodNums(new String(url.openStream().readAllBytes(), "UTF-8")));
	}

	/** Waits for a toast with this text. */
	protected static void toastShows(final String text) throws InterruptedException {
		idleUntil(() -> text.equals(toast()));
	}
}
