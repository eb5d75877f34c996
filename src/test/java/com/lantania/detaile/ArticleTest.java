package com.lantania.detaile;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.TextView;

import com.lantania.JobSupport;
import com.lantania.R;
import com.lantania.config.MyActivity;
import com.lantania.db.CollectService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The article, its like, collect and share buttons, and the image viewer. */
@Config(shadows = ArticleTest.Urls.class)
public class ArticleTest extends JobSupport {

	@Implements(WebView.class)
	public static class Urls extends ShadowWebView {
		final List<String> loaded = new ArrayList<>();

		@Implementation
		protected void loadUrl(String url) {
			loaded.add(url);
			super.loadUrl(url);
		}
	}

	private static final String PIC = MyActivity.serverUrl + "/pic/b106.png";

	private static Detaile detaile(String cover) throws Exception {
		Intent intent = intent(Detaile.class, "id", "106", "product_id", "1", "type", "tid", "title", "河流的记忆",
				"description", "一条小河的六十年变迁。", "cover", cover).putExtra("tag", 0);
		Detaile detaile = Robolectric.buildActivity(Detaile.class, intent).setup().get();
		idleUntil(() -> web(detaile).getJavascriptInterface("imagelistner") != null);
		return detaile;
	}

	private static Urls web(Activity activity) {
		return (Urls) shadowOf((WebView) activity.findViewById(R.id.web));
	}

	@Test
	public void articleGoesToThePageAndFontSizeCycles() throws Exception {
		String html = new String(app().getAssets().open("detaile.html").readAllBytes(), UTF_8);
		assertTrue(html.contains("function showContent(") && html.contains("function setCurFont("));
		Detaile detaile = detaile("");
		Urls web = web(detaile);
		assertEquals(List.of("file:///android_asset/detaile.html"), web.loaded);
		web.getWebViewClient().onPageFinished((WebView) detaile.findViewById(R.id.web), web.loaded.get(0));
		String show = web.loaded.get(1);
		assertTrue(show.matches("javascript:showContent\\(JSON\\.parse\\(\"[\\w\\\\]+\"\\)\\);"));
		assertTrue(unescape(show).contains("{\"title\":\"河流的记忆\",\"time\":\"2024-05-15 07:00\""));
		assertTrue(unescape(show).contains("<img src=\\\"" + PIC));
		assertEquals("javascript:setCurFont(2);", web.loaded.get(2));
		for (int size : new int[] {3, 1}) {
			detaile.findViewById(R.id.fontSize).performClick();
			assertEquals("javascript:setCurFont(" + size + ");", web.getLastLoadedUrl());
			assertEquals(size, app().getFontSize());
		}
	}

	private static String unescape(String s) {
		return Pattern.compile("\\\\u(\\w{4})").matcher(s)
				.replaceAll(m -> Matcher.quoteReplacement("" + (char) Integer.parseInt(m.group(1), 16)));
	}

	@Test
	public void likeIsCounted() throws Exception {
		int before = likes("1", "106");
		detaile("").findViewById(R.id.detaileLike).performClick();
		toastShows("点赞成功");
		assertEquals(before + 1, likes("1", "106"));
	}

	@Test
	public void collectAddsThenRemovesTheRow() throws Exception {
		Detaile detaile = detaile("");
		CollectService collects = new CollectService(detaile);
		collects(detaile, R.drawable.detaile_collect);
		detaile.findViewById(R.id.detaileCollect).performClick();
		assertEquals("河流的记忆", collects.select(106).getTitle());
		collects(detaile, R.drawable.detaile_collect_press);
		detaile.findViewById(R.id.detaileCollect).performClick();
		assertNull(collects.select(106));
		collects(detaile, R.drawable.detaile_collect);
	}

	private static void collects(Activity detaile, int drawable) {
		assertEquals(drawable, shadowOf(detaile.findViewById(R.id.detaileCollect).getBackground()).getCreatedFromResId());
	}

	@Test
	public void shareButtonsOpenShareWithTheContent() throws Exception {
		Detaile detaile = detaile(PIC);
		shares(detaile, R.id.detaileShare, "河流的记忆— —一条小河的六十年变迁。", PIC);
		shares(viewer(detaile, PIC), R.id.vShareBtn, "河流的记忆", PIC);
		VDetaile album = launch(VDetaile.class, "id", "601", "product_id", "58", "title", "江南雨巷", "cover", "");
		TextView description = album.findViewById(R.id.stu_description);
		idleUntil(() -> description.length() > 0);
		shares(album, R.id.vShareBtn, description.getText().toString(), MyActivity.serverUrl + "/pic/p70[12].png");
	}

	private static void shares(Activity activity, int button, String text, String image) {
		activity.findViewById(button).performClick();
		Intent intent = next(activity);
		assertEquals(Share.class.getName(), intent.getComponent().getClassName());
		assertEquals(text, intent.getStringExtra("text"));
		assertTrue(intent.getStringExtra("imageUrl").matches(image));
		Share share = Robolectric.buildActivity(Share.class, intent).setup().get();
		assertEquals(text, text(share, R.id.shareTitle));
		assertEquals(text, text(share, R.id.shareDescriptionET));
	}

	private static DetaileImg viewer(Detaile detaile, String... imgs) {
		((Detaile.JavascriptInterface) web(detaile).getJavascriptInterface("imagelistner")).setImageArr(imgs, imgs[imgs.length - 1]);
		Intent intent = next(detaile);
		assertArrayEquals(imgs, intent.getStringArrayExtra("imgs"));
		assertEquals(imgs[imgs.length - 1], intent.getStringExtra("img"));
		return Robolectric.buildActivity(DetaileImg.class, intent).setup().get();
	}

	@Test
	public void viewerOpensAtTheTappedImageAndSavesTheShownOne() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DetaileImg img = viewer(detaile(PIC), MyActivity.serverUrl + "/pic/c106.png", PIC);
		Gallery gallery = img.findViewById(R.id.stunnerGallery);
		assertEquals(1, gallery.getSelectedItemPosition());
		gallery.setSelection(0);
		img.findViewById(R.id.vSaveBtn).performClick();
		toastShows("保存图片成功");
		assertTrue(new File(Environment.getExternalStorageDirectory(), "LantaNia/DetailImg/c106.png").exists());
		img.findViewById(R.id.vSaveBtn).performClick();
		toastShows("本地已有");
		img = viewer(detaile(PIC), MyActivity.serverUrl + "/nothing.png");
		img.findViewById(R.id.vSaveBtn).performClick();
		toastShows("保存图片失败");
	}
}
