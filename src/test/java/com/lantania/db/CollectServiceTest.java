package com.lantania.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The collect table the collect button and the collections screen rest on. */
@RunWith(RobolectricTestRunner.class)
public class CollectServiceTest {

	private final CollectService service = new CollectService(RuntimeEnvironment.getApplication());

	private void insert(int objectId) {
		service.insert(new Collect(null, 3, objectId, 2, "t" + objectId, "d", "c", null, "tid", 0));
	}

	@Test
	public void rowsAreFoundByObjectIdAndKeepTheirStatus() {
		insert(5);
		Collect row = service.select(5);
		assertEquals("t5", row.getTitle());
		assertEquals(3, row.getProduct_id());
		assertEquals(2, row.getTag());
		assertEquals("tid", row.getType());
		assertFalse(row.getCheck());
		assertNull(service.select(6));

		service.updateStatus(5, 1);
		assertTrue(service.select(5).getCheck());
		assertEquals(1, service.select(5).getStatus());

		service.deleteData(5);
		assertNull(service.select(5));
		assertEquals(0, service.getCount());
	}

	@Test
	public void pagesComeNewestFirst() {
		for (int i = 1; i <= 25; i++) {
			insert(i);
		}
		assertEquals(25, service.getCount());
		List<Collect> first = service.getScrollData(0, 20);
		assertEquals(20, first.size());
		assertEquals(Integer.valueOf(25), first.get(0).getObject_id());
		List<Collect> second = service.getScrollData(20, 20);
		assertEquals(5, second.size());
		assertEquals(Integer.valueOf(1), second.get(4).getObject_id());
		assertTrue(service.getScrollData(40, 20).isEmpty());
	}

	@Test
	public void helperCreatesTheHeightTableAndInsertsFocusRows() {
		DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
		helper.CreateTable_height();
		assertEquals(0, helper.db.rawQuery("select * from height", null).getCount());
		helper.CreateTable_focus();
		assertTrue(helper.Focus_insert(1, 202, null, "社区议事厅", 3, 4, "2024-05-20"));
	}
}
