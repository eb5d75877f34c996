package com.lantania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lantania.config.MyActivity;
import com.lantania.detaile.Comment;
import com.lantania.detaile.VDetaile;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.HashMap;

/** The 尤物 album and its top ten (album 604 and its pictures; the top pictures' likes). */
public class StunnerTest extends JobSupport {

	private static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void albumShowsItsPicturesAndVotesOnThem() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		VDetaile album = launch(VDetaile.class, "id", "604", "title", "海边小站", "cover",
				MyActivity.serverUrl + "/pic/s604.png", "product_id", "58");
		Gallery gallery = album.findViewById(R.id.stunnerGallery);
		idleUntil(() -> gallery.getChildCount() > 0 && text(album, R.id.stu_description).length() > 0);
		assertEquals(2, gallery.getCount());
		assertEquals("一天两趟车。", text(album, R.id.stu_description));

		int before = likes("58", "708");
		album.findViewById(R.id.vGoodBtn).performClick();
		toastShows("点赞成功");
		StunnerTopActivity top = launch(StunnerTopActivity.class, "id", "708", "product_id", "58");
		idleUntil(() -> top.topArrayList != null);
		int after = 0;
		for (HashMap<String, Object> entry : top.topArrayList) {
			after += entry.get("id").equals("708") ? Integer.parseInt(entry.get("like").toString()) : 0;
		}
		assertEquals(before + 1, after);
		album.findViewById(R.id.vBadBtn).performClick();
		toastShows("反对成功");
		gallery.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("退潮后的滩涂。", text(album, R.id.stu_description));
		album.findViewById(R.id.vSaveBtn).performClick();
		toastShows("保存图片成功");
		assertTrue(new File(Environment.getExternalStorageDirectory(), "LantaNia/Stunner/p709.png").exists());

		album.findViewById(R.id.vCommentBtn).performClick();
		Intent comment = next(album);
		assertEquals(Comment.class.getName(), comment.getComponent().getClassName());
		assertEquals("58", comment.getStringExtra("product_id"));
		album.findViewById(R.id.topBtn).performClick();
		assertEquals(StunnerTopActivity.class.getName(), next(album).getComponent().getClassName());
	}

	@Test
	public void topTenPagesByLikesAndLikesTheShownPicture() throws Exception {
		StunnerTopActivity top = launch(StunnerTopActivity.class, "id", "708", "product_id", "58");
		idleUntil(() -> top.topArrayList != null);
		HashMap<String, Object> second = top.topArrayList.get(1);
		int first = Integer.parseInt(text(top, R.id.likeNums));
		assertEquals(top.topArrayList.get(0).get("like").toString(), "" + first);
		assertTrue(first >= Integer.parseInt(second.get("like").toString()));
		top.findViewById(R.id.likeLayout).performClick();
		idleUntil(() -> text(top, R.id.likeNums).equals("" + (first + 1)));

		View pager = top.findViewById(R.id.viewPager);
		touch(pager, MotionEvent.ACTION_DOWN, 100, 400);
		touch(pager, MotionEvent.ACTION_UP, 110, 50);
		ImageView badge = top.findViewById(R.id.topNumPic);
		assertEquals(R.drawable.top_02, shadowOf(badge.getDrawable()).getCreatedFromResId());
		assertEquals(second.get("like").toString(), text(top, R.id.likeNums));
		touch(pager, MotionEvent.ACTION_DOWN, 100, 200);
		touch(pager, MotionEvent.ACTION_UP, 100, 200);
		Intent detaile = next(top);
		assertEquals(VDetaile.class.getName(), detaile.getComponent().getClassName());
		assertEquals(second.get("album_id"), detaile.getStringExtra("id"));
	}
}
