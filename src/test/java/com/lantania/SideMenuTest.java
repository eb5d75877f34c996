/*
 * Checks the main screen's side menu: the set button and back key open and close it, and its
 * entries start their screens. It also checks that the user name and head picture follow the login
 * state after a resume, and that horizontal swipes open the menu only from the last channel. State
 * is read from getNowState after idling the main looper, because the movement completes in work
 * posted there.
 */
package com.lantania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The side menu opened by the set button or a swipe, its user and its entries. */
public class SideMenuTest extends JobSupport {

	private static MainMoveView moveView(MainActivity main) {
		return (MainMoveView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Resource id of the head picture's background: sns_unlogin with no user, sns once a user name
	 * is set.
	 */
	private static int head(MainActivity main) {
		return shadowOf(main.findViewById(R.id.snsHead).getBackground()).getCreatedFromResId();
	}

	/** Drags from x 300 through each x given, frame by frame, and lets go at the last. */
	private static void swipe(MainMoveView view, float... xs) {
		// Every drag starts at x 300, y 200; moves keep y fixed, so only horizontal travel counts.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0));
		for (float x : xs) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, 200, 0));
			// Idling after each move lets the view run the work that move posted before the next
			// move arrives.
			shadowOf(Looper.getMainLooper()).idle();
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, xs[xs.length - 1], 200, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void setButtonOpensTheMenuBackClosesItAndEntriesOpenTheirScreens() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		assertEquals("登陆账号", text(main, R.id.userName));
		assertEquals(R.drawable.sns_unlogin, head(main));
		main.findViewById(R.id.set_box).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainMoveView.RIGHT, moveView(main).getNowState());
		// With the menu open, the back key is consumed and closes the menu instead of finishing
		// the activity.
		assertTrue(main.onKeyDown(4, new KeyEvent(KeyEvent.ACTION_DOWN, 4)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainMoveView.MAIN, moveView(main).getNowState());
		assertFalse(main.isFinishing());
		int[] ids = { R.id.snsHead, R.id.collect, R.id.push, R.id.set };
		Class<?>[] screens = { WebLoginActivity.class, CollectActivity.class, AppPushActivity.class, SetActivity.class };
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
		}
		// Sets the user name directly, then pauses and resumes so the screen reads it again and
		// shows the name and the logged-in head.
		app().setUserName("reader");
		controller.pause().resume();
		assertEquals("reader", text(main, R.id.userName));
		assertEquals(R.drawable.sns, head(main));
	}

	@Test
	public void swipeLeftOnTheLastChannelOpensTheMenu() {
		MainActivity main = launch(MainActivity.class);
		MainMoveView view = moveView(main);
		// On the first channel, a 200 pixel left drag does not open the menu.
		swipe(view, 100);
		assertEquals(MainMoveView.MAIN, view.getNowState());
		((ViewGroup) main.findViewById(R.id.textLayout)).getChildAt(4).performClick();
		// From the last channel, a 30 pixel drag to 270 is too short to open the menu.
		swipe(view, 270);
		assertEquals(MainMoveView.MAIN, view.getNowState());
		// Dragging left, then back right past the start to 360, leaves the channel view at left 0
		// rather than shifted.
		swipe(view, 280, 250, 360);
		assertEquals(0, view.getMain_show_view().getView().getLeft());
		// A full 200 pixel left drag on the last channel opens the menu, state RIGHT.
		swipe(view, 100);
		assertEquals(MainMoveView.RIGHT, view.getNowState());
	}
}
