/*
 * Shows a vertically paged ranking of pictures. onCreate reads the id and title extras, finds the
 * views and fetches stunnerTopUrl. setViewPager parses the reply into topArrayList and inflates
 * one page per entry. The page listener keeps currentItem, id and title pointing at the visible
 * entry, updates the rank badge and like count, and downloads that entry's cover. A touch with no
 * horizontal movement opens VDetaile for the current entry, and the like button sends a like for
 * id and then reloads the count.
 */
package com.lantania;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantania.adapter.VerticalAdapter;
import com.lantania.config.MyActivity;
import com.lantania.detaile.VDetaile;
import com.lantania.imgcach.ImageGetFromHttp;
import com.lantania.json.JsonParser;
import com.lantania.utils.VerticalViewPager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StunnerTopActivity extends MyActivity {
	private Button backBtn;// 返回键
	JsonParser jsonParser = new JsonParser();
	private List<View> verticalViews;
	private VerticalViewPager verticalPager;
	private VerticalAdapter verticalAdapter;
	private ImageView imgView, topNumPic;
	private RelativeLayout likeLayout;
	private TextView likeNums;
	/**
	 * True while a like request is in flight.
	 */
	private boolean praise = false;
	/**
	 * Rank badges indexed by page position, so position 0 shows top_01; onPageSelected indexes it
	 * directly, so positions must stay between 0 and 9.
	 */
	private int[] topNumPicId;
	private int pageCount;
	/**
	 * X position of the last ACTION_DOWN, compared at ACTION_UP to tell a tap from a swipe.
	 */
	private float startX;
	/**
	 * getStringExtra gives null for a missing extra; id is then replaced by the first entry's id
	 * once the list loads.
	 */
	private String id = "", title = "";
	/**
	 * Index of the visible page, which the tap handler uses to pick the entry to open.
	 */
	private int currentItem=0;
	
	ArrayList<HashMap<String, Object>> topArrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stunner_top);
		// 接受传来的数据
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		title = intent.getStringExtra("title");
		getWidget();
		verticalViews = new ArrayList<View>();
		topNumPicId = new int[] { R.drawable.top_01, R.drawable.top_02,
				R.drawable.top_03, R.drawable.top_04, R.drawable.top_05,
				R.drawable.top_06, R.drawable.top_07, R.drawable.top_08,
				R.drawable.top_09, R.drawable.top_10 };

		AsyncHttpClient client = new AsyncHttpClient();
		// The pager gets its adapter only when this reply arrives, so until then there are no
		// pages and the touch listener is not yet installed.
		client.get(stunnerTopUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String jsonDate) {
				setViewPager(jsonDate);
			}
		});
	}

	public void getWidget() {
		verticalPager = (VerticalViewPager) this.findViewById(R.id.viewPager);

		backBtn = (Button) this.findViewById(R.id.backBtn);
		topNumPic = (ImageView) this.findViewById(R.id.topNumPic);
		likeLayout = (RelativeLayout) this.findViewById(R.id.likeLayout);
		likeNums = (TextView) this.findViewById(R.id.likeNums);
	}

	public void setViewPager(String stunnerTopJsonDate) {
		topArrayList = jsonParser
				.getStunnerTopContent(stunnerTopJsonDate);
		Log.v("cnp", "stunnerTopJsonDate==" + stunnerTopJsonDate);
		// One page per entry.
		pageCount = topArrayList.size();
		// The first page is shown first, so a like before any swipe is for its picture too.
		id = topArrayList.get(0).get("id").toString();
		likeNums.setText(topArrayList.get(0).get("like").toString());

		// Only the first page gets its picture here; later pages are loaded by onPageSelected as
		// they are shown.
		for (int i = 0; i < pageCount; i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.stunner_top_item, null);
			if (i == 0) {
				imgView = (ImageView) view.findViewById(R.id.pic);
				setImg(imgView, topArrayList.get(i).get("cover").toString());
			}
			verticalViews.add(view);
		}
		verticalAdapter = new VerticalAdapter(verticalViews);
		verticalPager.setAdapter(verticalAdapter);
		verticalPager.setOnPageChangeListener(new ViewpagerChangeListener());
		// Returning false leaves every event to the pager, so swipes still scroll while taps are
		// detected here.
		verticalPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startX = event.getX();
					break;

				case MotionEvent.ACTION_UP:
					// 没有滑动视为点击，进入详情页
					if (startX == event.getX()) {
						Intent intent = new Intent();
						intent.setClass(StunnerTopActivity.this, VDetaile.class);
						// The detail screen gets the entry's album_id under the key "id", not the
						// entry's own id.
						intent.putExtra("id",
								topArrayList.get(currentItem).get("album_id").toString());
						intent.putExtra("title",
								topArrayList.get(currentItem).get("title").toString());
						intent.putExtra("cover",
								topArrayList.get(currentItem).get("cover").toString());
						intent.putExtra("product_id",
								topArrayList.get(currentItem).get("product_id").toString());
						StunnerTopActivity.this.startActivity(intent);
					}
					break;
				}
				return false;
			}
		});
	}

	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.likeLayout:
			// The flag blocks repeat like requests while one is in flight. It is cleared when
			// the request succeeds or fails.
			if (!praise) {
				praise = true;
				// 拼接点赞链接
				String goodurl = detaileAppraiseUrl + "?product_id=58"
						+ "&object_id=" + id + "&type=good";
				AsyncHttpClient client = new AsyncHttpClient();
				client.get(goodurl, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String jsonDate) {
						// The count is fetched again after the like, so the label shows the
						// server's number rather than a local +1.
						praise = false;
						// 拼接加载点赞数链接
						String showurl = VDetaileShowUrl
								+ "?product_id=58"
								+ "&object_id=" + id;
						AsyncHttpClient showgood = new AsyncHttpClient();
						showgood.get(showurl, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String jsonDate) {
								likeNums.setText(jsonParser.getGoodNums(jsonDate));
							}
						});
					}

					@Override
					public void onFailure(Throwable error, String content) {
						praise = false;
					}
				});
			}
			break;
		}
	}

	// 通过ImageGetFromHttp载入网络图片
	public void setImg(ImageView imgView, String url, String picUrl) {
		ImageGetFromHttp imgFromHttp = new ImageGetFromHttp(this, imgView, url,
				picUrl);
		imgFromHttp.downloadBitmap();
	}

	/**
	 * Keeps the activity's shared fields in step with the selected page; the two scroll callbacks
	 * do nothing.
	 */
	private class ViewpagerChangeListener implements VerticalViewPager.OnPageChangeListener {
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			currentItem=position;
			// Uses the position as an index into the ten rank badges.
			topNumPic.setImageResource(topNumPicId[position]);
			oldPosition = position;
			
			// Updating id here is what makes the like button and its count refer to the visible
			// picture.
			id = topArrayList.get(currentItem).get("id").toString();
			title=topArrayList.get(currentItem).get("title").toString();

			imgView = (ImageView) findViewById(R.id.pic);
			
			likeNums = (TextView) findViewById(R.id.likeNums);
			likeNums.setText(topArrayList.get(position).get("like").toString());
			
			AsyncHttpClient imgClient = new AsyncHttpClient();
			// Replies with any other content type are rejected by the handler, and since no
			// failure callback is overridden the image stays as it was.
			String[] allowedContentTypes = new String[] { "image/png",
					"image/jpeg", "image/jpg", "image/bmp", "image/gif" };
			imgClient.get(
					topArrayList.get(position).get("cover").toString(),
					new BinaryHttpResponseHandler(allowedContentTypes) {
						@Override
						public void onSuccess(byte[] fileData) {
							// decodeByteArray returns null for bytes it cannot decode, which
							// leaves the view without a bitmap.
							imgView.setImageBitmap(BitmapFactory
									.decodeByteArray(fileData, 0,
											fileData.length));
						}
					});

		}
	}

}
