package com.lantania.detaile;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.JobSupport;
import com.lantania.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** An article's comments: list, load more, pull refresh, send. */
public class CommentTest extends JobSupport {

	private static ListView list(Comment comment) throws Exception {
		ListView list = comment.findViewById(R.id.conList);
		idleUntil(() -> texts(list).size() == 10);
		return list;
	}

	private static List<String> texts(ListView list) {
		List<String> texts = new ArrayList<>();
		for (int i = 1; list.getAdapter() != null && i < list.getAdapter().getCount() - 1; i++) {
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.commentDescription)).getText().toString());
		}
		return texts;
	}

	@Test
	public void loadMoreAppendsThePageAndPullRefreshReloads() throws Exception {
		ListView list = list(launch(Comment.class, "id", "102", "product_id", "1"));
		list.findViewById(R.id.listview_footer_content).performClick();
		idleUntil(() -> texts(list).size() > 10);
		assertEquals(texts(list).size(), new HashSet<>(texts(list)).size());
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, 1000, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, 1000, 0));
		idleUntil(() -> texts(list).size() == 10);
		list.findViewById(R.id.listview_footer_content).performClick();
		idleUntil(() -> texts(list).size() > 10);
	}

	@Test
	public void sendRefusesEmptyTextAndListsTheComment() throws Exception {
		Comment comment = launch(Comment.class, "id", "102", "product_id", "1");
		ListView list = list(comment);
		comment.findViewById(R.id.commentSend).performClick();
		assertEquals("评论内容不能为空！", toast());
		String text = "粮站的灯 " + System.nanoTime();
		((EditText) comment.findViewById(R.id.commentET)).setText(text);
		comment.findViewById(R.id.commentSend).performClick();
		toastShows("评论成功");
		idleUntil(() -> texts(list).contains(text));
		assertEquals(text, texts(list).get(0));
	}
}
