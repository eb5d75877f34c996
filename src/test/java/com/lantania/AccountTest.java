/*
 * Drives the login, registration and password-recovery screens through Robolectric by typing into
 * their text fields and clicking their buttons. It then checks toasts, dialogs, the application's
 * stored user name and uid, and the next started activity. Server failures are detected through
 * the latest alert dialog, whose window holds the title and message views that dialogText reads.
 * Tests wait with idleUntil wherever the screen answers only after a server reply, and read toasts
 * directly where the screen answers at once.
 */
package com.lantania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Login and logout, registration, password recovery. */
public class AccountTest extends JobSupport {

	/**
	 * Replaces the whole text of the view with this id; the cast fails if the id names something
	 * other than a TextView.
	 */
	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static void login(WebLoginActivity login, String user, String psd) {
		type(login, R.id.userET, user);
		type(login, R.id.psdET, psd);
		login.findViewById(R.id.loginBtn).performClick();
	}

	/**
	 * True only while the latest alert dialog exists and is showing, so it serves as an idleUntil
	 * condition that waits for an error dialog to appear.
	 */
	private static boolean failed() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing();
	}

	/**
	 * Reads a text view from the window of the latest alert dialog; it throws if no dialog has
	 * been shown, so callers first wait on failed.
	 */
	private static String dialogText(int id) {
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(id)).getText().toString();
	}

	/**
	 * The user-name row and the logout row are shown one at a time: logged in means userNameRL is
	 * GONE and logoutRL is VISIBLE, and logged out means the reverse.
	 */
	private static void loggedIn(WebLoginActivity login, boolean in) {
		assertEquals(in ? View.GONE : View.VISIBLE, login.findViewById(R.id.userNameRL).getVisibility());
		assertEquals(in ? View.VISIBLE : View.GONE, login.findViewById(R.id.logoutRL).getVisibility());
	}

	/**
	 * Launches a fresh registration screen on each call and clicks registIV before filling the
	 * fields; the nickname is derived as "n" plus the name, so "w4x" gets "nw4x".
	 */
	private static RegistActivity register(String name, String email, String psd, String confirm) {
		RegistActivity regist = launch(RegistActivity.class);
		regist.findViewById(R.id.registIV).performClick();
		type(regist, R.id.usernameET, name);
		type(regist, R.id.nicknameET, "n" + name);
		type(regist, R.id.emailET, email);
		type(regist, R.id.psdET, psd);
		type(regist, R.id.confirmPsdET, confirm);
		regist.findViewById(R.id.registBtn).performClick();
		return regist;
	}

	/**
	 * The submit button on the recovery screen uses the same registBtn id as the registration
	 * screen.
	 */
	private static GetBackPSDActivity recover(String email) {
		GetBackPSDActivity recover = launch(GetBackPSDActivity.class);
		type(recover, R.id.emailET, email);
		recover.findViewById(R.id.registBtn).performClick();
		return recover;
	}

	@Test
	public void loginAndLogout() throws InterruptedException {
		WebLoginActivity login = launch(WebLoginActivity.class);
		loggedIn(login, false);
		// Moving focus from the empty user field to the password field is what raises the
		// empty-name toast checked next.
		login.findViewById(R.id.userET).requestFocus();
		login.findViewById(R.id.psdET).requestFocus();
		assertEquals("用户名/邮箱 不能为空！", toast());
		// The empty-name submit is refused locally, while the following bad password has to reach
		// the server and comes back as a dialog.
		login(login, "", "123456");
		login(login, "reader", "bad");
		idleUntil(AccountTest::failed);
		assertEquals("登录失败", dialogText(R.id.logTV1));
		login(login, "reader", "123456");
		// Waits on the stored user name because the login reply is handled asynchronously; only
		// then are uid and the shown name read.
		idleUntil(() -> "reader".equals(app().getUserName()));
		assertEquals("1", app().getUid());
		assertEquals("reader", text(login, R.id.userTV));
		loggedIn(login, true);
		// Only one dialog is expected so far, the failure dialog from the bad password, so a
		// successful login must not open another.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		login.findViewById(R.id.logoutBtn).performClick();
		// Concatenating both fields and expecting "" checks that logout clears the user name and
		// the uid together.
		assertEquals("", app().getUserName() + app().getUid());
		loggedIn(login, false);
		// ids and toasts are parallel arrays: clicking ids[i] must raise exactly toasts[i].
		int[] ids = { R.id.sinaLL, R.id.tencentLL, R.id.weixinLL, R.id.baiduLL, R.id.qqLL };
		String[] toasts = { "新浪微博登录", "腾讯微博登录", "微信登录", "百度登录", "QQ登录" };
		for (int i = 0; i < ids.length; i++) {
			login.findViewById(ids[i]).performClick();
			assertEquals(toasts[i], toast());
		}
		login.findViewById(R.id.forgetPsd).performClick();
		assertEquals(GetBackPSDActivity.class.getName(), next(login).getComponent().getClassName());
		login.findViewById(R.id.registBtn).performClick();
		assertEquals(RegistActivity.class.getName(), next(login).getComponent().getClassName());
		// Checked only after both links have been followed, so it holds once the login screen has
		// handed over to another screen.
		assertTrue(login.isFinishing());
	}

	@Test
	public void registerRefusesMistakes() {
		RegistActivity regist = launch(RegistActivity.class);
		regist.findViewById(R.id.registBtn).performClick();
		assertEquals("同意服务条款才能注册", toast());
		regist = register("w4x", "w4x@lantania.test", "abc123", "abc124");
		assertEquals(R.drawable.regist_press, shadowOf(regist.findViewById(R.id.registIV).getBackground()).getCreatedFromResId());
		assertEquals("前后输入的密码不一致", toast());
	}

	@Test
	public void registerCreatesTheUserOnce() throws InterruptedException {
		// System.nanoTime makes the user name new on each run, so the first registration cannot
		// collide with an account left by an earlier run.
		String name = "w4u" + System.nanoTime();
		RegistActivity regist = register(name, name + "@lantania.test", "abc123", "abc123");
		idleUntil(regist::isFinishing);
		assertEquals(name, app().getUserName());
		assertTrue(app().getUid().matches("\\d+"));
		assertEquals(WebLoginActivity.class.getName(), next(regist).getComponent().getClassName());
		// Snapshot of the handled counter, so the wait below can tell when the reply to the next
		// request has been processed.
		int handled = HeldAnswers.handled;
		// Registers the same name again and leaves at once through backBtn; after the reply is
		// handled, the null dialog check shows that a closed screen raises no failure dialog.
		register(name, "w5" + name + "@lantania.test", "abc123", "abc123").findViewById(R.id.backBtn).performClick();
		idleUntil(() -> HeldAnswers.handled > handled);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// A third attempt with the same name and yet another email stays open, so the
		// duplicate-name failure appears as a dialog with a title and a message.
		register(name, "w4" + name + "@lantania.test", "abc123", "abc123");
		idleUntil(AccountTest::failed);
		assertEquals("注册失败", dialogText(R.id.logTV1));
		assertEquals("用户名已被注册", dialogText(R.id.logTV2));
	}

	@Test
	public void recoverPassword() throws InterruptedException {
		recover("");
		assertEquals("注册邮箱不能为空！", toast());
		GetBackPSDActivity known = recover("reader@lantania.test");
		// The success toast is awaited because it follows the server reply, unlike the empty-email
		// toast, which is read at once.
		toastShows("密码已发送至reader@lantania.test");
		assertTrue(known.isFinishing());
		recover("nobody@lantania.test");
		idleUntil(AccountTest::failed);
		assertEquals("找回密码失败", dialogText(R.id.logTV1));
		assertEquals("该邮箱未注册", dialogText(R.id.logTV2));
	}
}
