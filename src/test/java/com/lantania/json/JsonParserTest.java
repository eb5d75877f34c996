package com.lantania.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

/** The answer shapes the jobs read, and what JsonParser gives for a broken or partial answer. */
@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

	private final JsonParser parser = new JsonParser();

	@Test
	public void channelListsKeepValuesAsTextAndDefaultMissingKeys() {
		ArrayList<HashMap<String, Object>> height = parser.getHeightContent(
				"{\"height\":[{\"id\":7,\"title\":\"t\",\"like\":3},{\"id\":8,\"is_single\":1}]}");
		assertEquals("7", height.get(0).get("id"));
		assertEquals("3", height.get(0).get("like"));
		assertEquals("0", height.get(0).get("is_single"));
		assertEquals("", height.get(0).get("next_title"));
		assertEquals("1", height.get(1).get("is_single"));
		assertNull(parser.getHeightContent("{\"height\":[1]}"));
		assertNull(parser.getHeightContent("not json"));

		assertEquals(0, parser.getListContent("{\"list\":[]}").size());
		assertNull(parser.getListContent("{\"list\":{}}"));
		assertEquals("", parser.getListContent("{\"list\":[{\"id\":1}]}").get(0).get("comment_nums"));

		// focus keeps what it parsed before a bad element, and is empty without the key
		ArrayList<HashMap<String, Object>> focus = parser.getFocusContent("{\"focus\":[{\"id\":1},2]}");
		assertEquals(1, focus.size());
		assertEquals("1", focus.get(0).get("id"));
		assertEquals(0, parser.getFocusContent("{\"list\":[]}").size());
		assertNull(parser.getStunnerContent("[]"));
	}

	@Test
	public void historyAndTopicReadNestedObjects() {
		HashMap<String, Object> history = parser.gethistoryContent("{\"list\":{\"title\":\"h\",\"time\":\"1911\"}}");
		assertEquals("h", history.get("title"));
		assertEquals("", history.get("cover"));
		assertNull(parser.gethistoryContent("{\"list\":[]}"));

		String topic = "{\"topic\":{\"tid\":5,\"title\":\"t\",\"report\":[{\"rid\":9,\"contents_id\":0},{\"rid\":10}]}}";
		assertEquals("5", parser.getTopicContent(topic).get("tid"));
		ArrayList<HashMap<String, Object>> reports = parser.getReportContent(topic);
		assertEquals("0", reports.get(0).get("contents_id"));
		assertEquals("", reports.get(1).get("contents_id"));
		assertNull(parser.getReportContent("{\"topic\":{},\"report\":[]}"));
		assertNull(parser.getTopicContent("{}"));
	}

	@Test
	public void commentListNeedsEveryItemToSucceed() {
		ArrayList<HashMap<String, Object>> comments = parser.getCommentList(
				"[{\"success\":\"true\",\"comment_content\":\"a\"},{\"success\":\"true\"}]");
		assertEquals(2, comments.size());
		assertEquals("a", comments.get(0).get("comment_content"));
		assertEquals("0", comments.get(1).get("reply_nums"));
		assertEquals(0, parser.getCommentList("[{\"success\":\"true\"},{\"success\":\"false\"}]").size());
		assertEquals(0, parser.getCommentList("[{\"success\":\"true\"},{}]").size());
		assertNull(parser.getCommentList("{}"));
	}

	@Test
	public void resultAnswersDefaultToFailure() {
		HashMap<String, Object> vote = parser.getContentAppraise("[{\"success\":\"true\"}]").get(0);
		assertEquals("0", vote.get("good"));
		assertEquals("0", vote.get("bad"));
		assertEquals("false", parser.getContentAppraise("[{}]").get(0).get("success"));
		assertEquals("false", parser.getLogin("[{\"message\":\"m\"}]").get(0).get("success"));
		assertEquals("", parser.getRegist("[{}]").get(0).get("uid"));
		assertNull(parser.getLogin("{}"));
		assertNull(parser.getBackPSD("x"));
		assertEquals("m", parser.getSendComment("[{\"message\":\"m\"}]").get(0).get("message"));

		assertEquals("12", parser.getGoodNums("{\"good\":12}"));
		assertEquals("0", parser.getGoodNums("{}"));
		assertEquals("0", parser.getGoodNums("[{\"good\":12}]"));

		assertEquals("u", parser.getAppPushList("{\"list\":[{\"download_url\":\"u\"}]}").get(0).get("download_url"));
		assertTrue(parser.getAppPushList("{\"list\":[{\"id\":1},3]}").isEmpty());
	}
}
