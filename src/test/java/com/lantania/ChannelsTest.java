/*
 * Exercises the main channel screen: tabs and pager, list paging through the footer and
 * pull-to-refresh, the list shown offline, the focus carousel and the rows of the first channel.
 * Unreachable is a Robolectric shadow of AsyncHttpClient installed for the whole class by @Config.
 * While its static failing flag is set it fails each request at once; otherwise it forwards to the
 * real sendRequest through a reflector. The helpers dig into MainMoveView to reach each pager
 * page's ListView and build row views straight from the adapter, so rows can be checked without
 * scrolling.
 */
package com.lantania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.MASTAdView.MASTAdView;
import com.lantania.db.CollectService;
import com.lantania.detaile.Detaile;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.IOException;

/** Channel browsing, refresh and load more, the focus carousel, the 深度 rows. */
@Config(shadows = ChannelsTest.Unreachable.class)
public class ChannelsTest extends JobSupport {

	/** While failing is set, every request fails at once, as with no way to the server. */
	@Implements(AsyncHttpClient.class)
	public static class Unreachable {
		/**
		 * Static and shared by every client and every test, so a test that sets it clears it again
		 * before its next request.
		 */
		static boolean failing;

		/**
		 * Robolectric injects the real client this shadow is attached to, so calls that are not
		 * failed run on that same object.
		 */
		@RealObject
		private AsyncHttpClient client;

		@Implementation
		protected RequestHandle sendRequest(DefaultHttpClient http, HttpContext context, HttpUriRequest request,
				String type, ResponseHandlerInterface handler, Context android) {
			if (failing) {
				// Reports status 0 with no headers or body and an IOException; returning null
				// means the caller gets no RequestHandle.
				handler.sendFailureMessage(0, null, null, new IOException("unreachable"));
				return null;
			}
			// The @Direct method of Client calls the unshadowed sendRequest, so forwarding does
			// not loop back into this shadow.
			return reflector(Client.class, client).sendRequest(http, context, request, type, handler, android);
		}

		@ForType(AsyncHttpClient.class)
		interface Client {
			@Direct
			RequestHandle sendRequest(DefaultHttpClient http, HttpContext context, HttpUriRequest request,
					String type, ResponseHandlerInterface handler, Context android);
		}
	}

	private static MainActivity main() throws Exception {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		MainActivity main = launch(MainActivity.class);
		// Waits until the first page's list has more than two entries, taken as the sign that its
		// fetch has arrived.
		idleUntil(() -> list(main, 0).getCount() > 2);
		return main;
	}

	private static ListView list(MainActivity main, int page) {
		ViewGroup content = main.findViewById(android.R.id.content);
		// mCurrentView holds one inflated page view per channel, indexed in the same order tap
		// uses for the tabs.
		return ((MainMoveView) content.getChildAt(0)).getMain_show_view().mCurrentView[page].findViewById(R.id.conList);
	}

	private static ListView tap(MainActivity main, int tab) throws Exception {
		tabs(main).getChildAt(tab).performClick();
		// Other channels count as loaded only past three entries, one more than main() requires of
		// the first page.
		idleUntil(() -> list(main, tab).getCount() > 3);
		return list(main, tab);
	}

	private static ViewGroup tabs(MainActivity main) {
		return main.findViewById(R.id.textLayout);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a fresh row from the adapter with no convert view, so the row exists even if the
	 * ListView has not laid it out.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Consumes the next started activity, checks its class and "id" extra, and returns the Intent
	 * so further extras can be read.
	 */
	private static Intent opens(MainActivity main, Class<?> screen, String id) {
		Intent intent = next(main);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(id, intent.getStringExtra("id"));
		return intent;
	}

	private static void touch(View view, int action) {
		// A single event at (50, 50) with zero times; a down followed by an up makes a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50, 50, 0));
	}

	/**
	 * Drags the list 600 pixels down, from y 100 to y 700, which is enough to trigger the
	 * pull-to-refresh header before release.
	 */
	private static void pull(ListView list) {
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 700, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 700, 0));
	}

	@Test
	public void tabsAndPagesSelectEachOtherAndFetchTheirLists() throws Exception {
		MainActivity main = main();
		String names = "";
		for (int i = 0; i < 5; i++) {
			names += ((TextView) tabs(main).getChildAt(i)).getText() + " ";
		}
		// Each tab name is followed by a space, the last included, so the expected string ends
		// with a space.
		assertEquals("深度 轻时政 冷财经 慢文化 尤物 ", names);
		assertEquals("城市更新的十字路口", text(row(list(main, 0), 1), R.id.title));
		assertTrue(((ViewGroup) main.findViewById(R.id.layout_adview)).getChildAt(0) instanceof MASTAdView);
		// A second activity is driven through pause, stop, restart and resume to check that
		// returning leaves exactly one child in layout_adview, not one per resume.
		MainActivity returned = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().restart().start().resume().get();
		assertEquals(1, ((ViewGroup) returned.findViewById(R.id.layout_adview)).getChildCount());

		ViewPager pager = main.findViewById(R.id.viewpaper);
		assertEquals("旧改账本", text(row(tap(main, 1), 2), R.id.listTitle));
		assertEquals(1, pager.getCurrentItem());
		// Selecting page 3 through the pager rather than the tab checks the reverse link: tab
		// colours and the pitch dot follow the pager.
		pager.setCurrentItem(3);
		assertNotEquals(Color.BLACK, ((TextView) tabs(main).getChildAt(3)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) tabs(main).getChildAt(1)).getCurrentTextColor());
		assertEquals(R.drawable.pitch_on, shadowOf(((ViewGroup) main.findViewById(R.id.pitchLayout)).getChildAt(3).getBackground()).getCreatedFromResId());
		idleUntil(() -> list(main, 3).getCount() > 3);
		assertEquals("小剧场的夏天", text(row(list(main, 3), 2), R.id.listTitle));

		// Key code 4 is KEYCODE_BACK; with the menu closed it finishes the main screen.
		main.onKeyDown(4, new KeyEvent(KeyEvent.ACTION_DOWN, 4));
		assertTrue(main.isFinishing());
	}

	@Test
	public void footerAppendsTheNextPageAndPullRebuildsTheFirst() throws Exception {
		ListView list = list(main(), 0);
		// The first footer click is made while requests fail, so the footer must recover and show
		// its load-more hint again before the second click.
		Unreachable.failing = true;
		list.findViewById(R.id.listview_footer_content).performClick();
		Unreachable.failing = false;
		idleUntil(() -> text(list, R.id.listview_footer_hint_textview).equals("查看更多"));
		list.findViewById(R.id.listview_footer_content).performClick();
		// Eight entries after the successful load mean the next page has been appended to the
		// first.
		idleUntil(() -> list.getCount() == 8);
		assertEquals("乡村教师的一年", text(row(list, 4), R.id.title));

		// A pull rebuilds the list from the first page alone, so the count drops back to 5, and
		// the next footer click loads the second page again.
		pull(list);
		assertEquals(5, list.getCount());
		assertEquals("被算法改变的阅读", text(row(list, 3), R.id.title));
		list.findViewById(R.id.listview_footer_content).performClick();
		idleUntil(() -> list.getCount() > 5);
		assertEquals("乡村教师的一年", text(row(list, 4), R.id.title));
	}

	@Test
	public void pullRefreshesTheShownListWhileItsFetchIsPending() throws Exception {
		MainActivity main = main();
		// Opening tab 1 and returning to tab 0 leaves that list's fetch pending when it is pulled;
		// the header is expected back at its idle hint.
		tap(main, 1);
		tabs(main).getChildAt(0).performClick();
		pull(list(main, 0));
		assertEquals("下拉刷新", text(list(main, 0), R.id.listview_header_hint_textview));
	}

	@Test
	public void offlineTheMainScreenShowsTheCachedList() throws Exception {
		main();
		// main() has loaded the first channel online before the network is cut, so the new launch
		// has a stored list to show.
		offline();
		assertEquals("城市更新的十字路口", text(row(list(launch(MainActivity.class), 0), 1), R.id.title));
	}

	@Test
	public void focusCarouselAndRefreshedListOpenTheShownArticle() throws Exception {
		MainActivity main = main();
		View focus = row(tap(main, 1), 1);
		ViewPager pager = focus.findViewById(R.id.viewpage);
		ViewGroup dots = focus.findViewById(R.id.dotLayout);
		assertEquals("基层减负一年间", text(focus, R.id.tv_title));
		// Two dots mean two carousel articles; after moving to page 1, the title follows and the
		// second dot turns red while the first turns ash.
		assertEquals(2, dots.getChildCount());
		pager.setCurrentItem(1);
		assertEquals("社区议事厅", text(focus, R.id.tv_title));
		assertEquals(R.drawable.ash, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.red, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());

		// A down and an up on the carousel pager count as a tap and open the article shown on page
		// 1, id 202.
		touch(pager, MotionEvent.ACTION_DOWN);
		touch(pager, MotionEvent.ACTION_UP);
		Intent focused = opens(main, Detaile.class, "202");
		assertEquals("id", focused.getStringExtra("type"));
		assertEquals("居民自己商量停车难。", focused.getStringExtra("description"));
		// Only the end of the cover URL is compared; its prefix is left unchecked.
		assertTrue(focused.getStringExtra("cover").endsWith("/pic/c202.png"));

		ListView list = list(main, 1);
		pull(list);
		// After the pull, position 2 opens id 203, so the refreshed list still maps each row to
		// the article it shows.
		list.performItemClick(row(list, 2), 2, 2);
		Intent refreshed = opens(main, Detaile.class, "203");
		assertEquals("旧改账本 一栋老楼加装电梯要几方同意？", refreshed.getStringExtra("title") + " " + refreshed.getStringExtra("description"));
		assertTrue(refreshed.getStringExtra("cover").endsWith("/pic/c203.png"));
	}

	@Test
	public void heightRowsOpenTopicsOrArticles() throws Exception {
		MainActivity main = main();
		ListView list = list(main, 0);
		// In the first channel, the nowTopic button opens a topic screen on row 1 but an article
		// on row 2.
		row(list, 1).findViewById(R.id.nowTopic).performClick();
		opens(main, TopicActivity.class, "101");
		row(list, 2).findViewById(R.id.nowTopic).performClick();
		Intent article = opens(main, Detaile.class, "102");
		assertEquals("tid", article.getStringExtra("type"));
		assertEquals(0, article.getIntExtra("tag", -1));
		// The nextTag button of the next-to-last row starts nothing, so next returns null; row 1's
		// nextTag then opens article 102.
		row(list, list.getCount() - 2).findViewById(R.id.nextTag).performClick();
		assertNull(next(main));
		row(list, 1).findViewById(R.id.nextTag).performClick();
		// The article screen is built from the very intent the row started, and its collect button
		// stores the article, read back by id 102.
		Detaile detaile = Robolectric.buildActivity(Detaile.class, opens(main, Detaile.class, "102")).setup().get();
		detaile.findViewById(R.id.detaileCollect).performClick();
		assertEquals("小镇咖啡实验", new CollectService(detaile).select(102).getTitle());
	}
}
