/*
 * Robolectric test that walks the app's screens in order. It makes sure the local server is up,
 * builds the launcher activity and waits for its content. It then prints the visible text, saves a
 * screenshot and follows the next activity that screen started. A screen that starts nothing ends
 * the walk, except the history screen, where a click on its history view is tried first. idleUntil
 * drains the paused main looper again and again, so HTTP answers reach their handlers.
 */
package com.lantania;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantania.config.MyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.net.URI;
import java.util.function.BooleanSupplier;

/**
 * The start: runs the app under Robolectric, its host here, against the stand-in server. It
 * launches the manifest's launcher activity and follows the screens the app opens (a tap on the
 * history screen, as its user would), printing each screen's visible texts and writing its
 * screenshot to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/**
	 * The port comes from serverUrl, so overriding lantania.server moves the port as well.
	 */
	private static final int PORT = URI.create(MyActivity.serverUrl).getPort();

	/** Starts stubs/server/StandInServer.java unless a server already answers on its port. */
	public static synchronized void startServer() throws Exception {
		// An open port means a server is already running, so none is launched.
		if (answers()) {
			return;
		}
		String java = System.getProperty("java.home") + "/bin/java";
		final Process server = new ProcessBuilder(java, "stubs/server/StandInServer.java", "" + PORT).redirectErrorStream(true)
				.redirectOutput(new File("target/server.log")).start();
		// The hook kills the child server process when the JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		// Polls up to 300 times at 100 ms, about thirty seconds, and returns quietly if the server
		// never answers.
		for (int i = 0; i < 300 && !answers(); i++) {
			Thread.sleep(100);
		}
	}

	private static boolean answers() {
		try (Socket socket = new Socket("127.0.0.1", PORT)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Idles the main looper until the condition holds or thirty seconds pass. */
	public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
		return idle(30000, done);
	}

	private static boolean idle(long millis, BooleanSupplier done) throws InterruptedException {
		// Each round drains the main looper and then checks the condition; the 50 ms sleep lets
		// worker threads deliver answers between rounds.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void start() throws Exception {
		startServer();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lantania");
		new File("target/screens").mkdirs();
		for (int n = 1; intent != null; n++) {
			final Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			// Waits for a welcome screen to finish, while any other activity passes at once.
			idleUntil(() -> !(activity instanceof WelcomeActivity) || activity.isFinishing());
			if (activity instanceof MainActivity) {
				// Waits for the list to hold more than two rows, so loaded content is on screen
				// before the capture.
				idleUntil(() -> ((android.widget.ListView) activity.findViewById(R.id.conList)).getCount() > 2);
			}
			// The condition never holds, so this always idles the full two seconds, letting
			// remaining answers and pictures settle.
			idle(2000, () -> false);
			View decor = activity.getWindow().getDecorView();
			System.out.println("== " + activity.getClass().getName());
			print(decor);
			// The decor must already be laid out, since its size sets the bitmap's.
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			File png = new File("target/screens", n + "-" + activity.getClass().getSimpleName() + ".png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("   screenshot " + png);
			// The shadow records the activities this screen started, and null ends the loop.
			intent = shadowOf(activity).getNextStartedActivity();
			if (intent == null && activity instanceof HistoryActivity) {
				activity.findViewById(R.id.history).performClick();
				intent = shadowOf(activity).getNextStartedActivity();
			}
		}
	}

	private static void print(View view) {
		// A hidden view is skipped together with all its children.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
