package com.lantania;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.detaile.Detaile;

import org.junit.Test;

/** A topic and its reports, each opening its article. */
public class TopicTest extends JobSupport {

	@Test
	public void topicRowThenReportsOpenByTidRidOrContentsId() throws Exception {
		TopicActivity topic = launch(TopicActivity.class, "id", "101");
		ListView list = topic.findViewById(R.id.topicList);
		idleUntil(() -> list.getAdapter() != null);
		assertEquals(3, list.getCount());
		assertEquals("城市更新的十字路口", row(list, 0, R.id.title));
		assertEquals("老街区如何在改造中留住烟火气", row(list, 0, R.id.description));
		assertEquals("老街坊的新日子", row(list, 1, R.id.title));
		assertEquals("政府、居民与开发商的三方账本。", row(list, 2, R.id.description));
		opens(topic, list, 0, "tid", "101", "1");
		opens(topic, list, 1, "rid", "501", "1");
		opens(topic, list, 2, "contents_id", "203", "2");
	}

	private static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static void opens(TopicActivity topic, ListView list, int position, String type, String id, String product) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Intent intent = next(topic);
		assertEquals(Detaile.class.getName(), intent.getComponent().getClassName());
		assertEquals(type, intent.getStringExtra("type"));
		assertEquals(id, intent.getStringExtra("id"));
		assertEquals(product, intent.getStringExtra("product_id"));
		assertEquals(row(list, position, R.id.description), intent.getStringExtra("description"));
	}
}
