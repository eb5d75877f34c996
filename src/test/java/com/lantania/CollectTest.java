/*
 * Fills the collection table through CollectService, opens the collections screen and checks that
 * a row opens its article with the stored fields as extras. It also checks that checked rows are
 * deleted, that leaving the screen resets checks and that an empty table shows the empty view. The
 * status column holds the checkbox state: 1 when checked, 0 after leaving.
 */
package com.lantania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.lantania.db.Collect;
import com.lantania.db.CollectService;
import com.lantania.detaile.Detaile;

import org.junit.Test;

/** The collections screen. */
public class CollectTest extends JobSupport {

	/**
	 * Uses the application as its context, so it does not depend on any screen launched in the
	 * test.
	 */
	private final CollectService collects = new CollectService(app());

	private static View row(CollectActivity screen, int position) {
		ListView list = screen.findViewById(R.id.conList);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void rowOpensItsArticleAndCheckedRowsAreDeleted() {
		// Inserted first, yet row 0 on screen is the later item 203, so the screen does not list
		// items in insertion order.
		collects.insert(new Collect(null, 1, 106, 0, "河流的记忆", "", "", null, "tid", 0));
		collects.insert(new Collect(null, 2, 203, 1, "旧改账本", "老城改造", "c203.png", null, "contents_id", 0));
		CollectActivity screen = launch(CollectActivity.class);
		View first = row(screen, 0);
		first.findViewById(R.id.collectTV).performClick();
		Intent intent = next(screen);
		assertEquals(Detaile.class.getName(), intent.getComponent().getClassName());
		assertEquals("contents_id", intent.getStringExtra("type"));
		assertEquals("203", intent.getStringExtra("id"));
		assertEquals("2", intent.getStringExtra("product_id"));
		assertEquals(1, intent.getIntExtra("tag", -1));
		// The title, description and cover given to the Collect constructor arrive as extras,
		// joined here with spaces.
		assertEquals("旧改账本 老城改造 c203.png", intent.getStringExtra("title") + " " + intent.getStringExtra("description") + " " + intent.getStringExtra("cover"));
		first.findViewById(R.id.collectCB).performClick();
		ListView list = screen.findViewById(R.id.conList);
		// Rebinds the checked row's view to item 1 before deleting, so the test fails if recycling
		// carries the check over; only item 203 may be removed.
		list.getAdapter().getView(1, first, list);
		screen.findViewById(R.id.delBtn).performClick();
		assertNull(collects.select(203));
		assertNotNull(collects.select(106));
		assertEquals(1, ((ListView) screen.findViewById(R.id.conList)).getAdapter().getCount());
	}

	@Test
	public void backButtonAndBackKeyResetChecks() {
		collects.insert(new Collect(null, 1, 106, 0, "河流的记忆", "", "", null, "tid", 0));
		CollectActivity screen = launch(CollectActivity.class);
		row(screen, 0).findViewById(R.id.collectCB).performClick();
		// The checkbox click writes status 1 to the table; backBtn and the back key must both
		// write it back to 0.
		assertEquals(1, collects.select(106).getStatus());
		screen.findViewById(R.id.backBtn).performClick();
		assertEquals(0, collects.select(106).getStatus());
		screen = launch(CollectActivity.class);
		row(screen, 0).findViewById(R.id.collectCB).performClick();
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, collects.select(106).getStatus());
	}

	@Test
	public void emptyViewShowsWithoutRows() {
		CollectActivity screen = launch(CollectActivity.class);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyLL).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.conList).getVisibility());
	}
}
