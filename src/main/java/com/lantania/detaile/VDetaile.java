/*
 * Shows a picture album in a StunnerGallery and acts on whichever picture is selected. onCreate
 * reads id, title, cover and product_id from the intent extras, then fetches vDetaileUrl for that
 * id and parses the answer into albumArrayList. ImageAdapter draws each entry by loading its cover
 * through setImg. Selecting a gallery item overwrites id and cover and may update the description.
 * myClick then uses those current values to save the cover, open BaiduShare, open
 * StunnerTopActivity or Comment, or send a good or bad vote to detaileAppraiseUrl.
 */
package com.lantania.detaile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantania.R;
import com.lantania.StunnerTopActivity;
import com.lantania.baidushare.BaiduShare;
import com.lantania.config.MyActivity;
import com.lantania.imgcach.ImageGetFromHttp;
import com.lantania.json.JsonParser;
import com.lantania.utils.StunnerGallery;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 看享说详情页
 *
 */
public class VDetaile extends MyActivity{
	
	private Button backBtn;					//返回
	private Button topBtn;					//顶部
	private Button vGoodBtn;				//支持按钮
	private Button vBadBtn;					//反对按钮
	private Button vCommentBtn;				//评论按钮
	private Button vSaveBtn;				//保存按钮
	private Button vShareBtn;				//分享按钮
	
	
	StunnerGallery stunnerGallery;			//多图显示
	TextView description;		 			//描述	
	JsonParser jsonParser = new JsonParser();
	
	/**
	 * Starts as the intent's id, which also chooses the album to fetch. It is then replaced by the
	 * id of each selected picture.
	 */
	private String id = "";					//串ID
	private String product_id;				//类型ID
	private String title = "";
	private String cover = "";				//图片url
	private boolean praise = false;			//是否支持
	private boolean bad = false;     		//是否反对
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vdetaile);
		getWidget();
		stunnerGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long rowId) {
				// The picture shown gives the id and cover that vote, comment, top, save and share
				// act on, and its description.
				id = albumArrayList.get(pos).get("id").toString();
				cover = albumArrayList.get(pos).get("cover").toString();

				// An empty description leaves the previous text showing rather than blanking it.
				if (!"".equals(albumArrayList.get(pos).get("description").toString())){
					description.setText(albumArrayList.get(pos).get("description").toString());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// getExtras() must return a bundle here, since getString is called on it directly. These
		// values stand until the first gallery selection replaces id and cover.
		id = this.getIntent().getExtras().getString("id");
		title = this.getIntent().getExtras().getString("title");
		cover = this.getIntent().getExtras().getString("cover");
		product_id = this.getIntent().getExtras().getString("product_id");
		
		
		// With id "12" this requests vDetaileUrl + "?id=12".
		String vDetaileUrl_string = vDetaileUrl+"?id=" + id;
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(vDetaileUrl_string,new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String jsonDate) {
				// Each parsed map needs non-null "id", "cover" and "description" values, because
				// the selection listener and getView call toString on them. The list is assigned
				// before the adapter is set, so it exists before any selection can happen.
				albumArrayList = jsonParser.getStunnerAlbumContent(jsonDate);
				ImageAdapter contentsAdapter = new ImageAdapter(VDetaile.this, albumArrayList);
				stunnerGallery.setAdapter(contentsAdapter);
				
			}
			
		});
		
			
	}


	public void getWidget() {
		stunnerGallery  = (StunnerGallery)findViewById(R.id.stunnerGallery);
		description = (TextView)findViewById(R.id.stu_description);
		backBtn = (Button)findViewById(R.id.backBtn);
		topBtn = (Button)findViewById(R.id.topBtn);
		vGoodBtn = (Button)findViewById(R.id.vGoodBtn);
		vBadBtn = (Button)findViewById(R.id.vBadBtn);
		vCommentBtn = (Button)findViewById(R.id.vCommentBtn);
		vSaveBtn = (Button)findViewById(R.id.vSaveBtn);
		vShareBtn = (Button)findViewById(R.id.vShareBtn);
		}


	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.vSaveBtn:
			// An empty cover shows an error toast and nothing is saved. Otherwise the cover URL
			// goes to saveImg with the album folder.
			if (cover.equals("")) {
				Toast.makeText(VDetaile.this, "图片错误", Toast.LENGTH_SHORT).show();

			}else {
				saveImg("/LantaNia/Stunner", cover);
			}
			break;
		//分享
		case R.id.vShareBtn:
			BaiduShare ShareDialog = new BaiduShare(this);
			if (description != null) {
				// Adding "" turns the description's CharSequence into the String that setContent
				// takes.
				ShareDialog.setContent(description.getText() + "", cover);
			}
			ShareDialog.show();
			
			break;
			//顶部
		case R.id.topBtn:
			Intent topIntent = new Intent();
			topIntent.setClass(this, StunnerTopActivity.class);
			topIntent.putExtra("id", id);
			topIntent.putExtra("product_id",product_id);
			startActivity(topIntent);
			break;
			//支持
		case R.id.vGoodBtn:
			Toast.makeText(VDetaile.this, "支持", Toast.LENGTH_SHORT).show();
			
			// praise blocks repeat requests while one is pending. The answer, or a failure,
			// resets it.
			if (!praise) {
				praise = true;
				
				// The product id is fixed at 58 here rather than taken from product_id. With id
				// "12" the request is detaileAppraiseUrl +
				// "?product_id=58&object_id=12&type=good".
				String goodurl = detaileAppraiseUrl + "?product_id=58&object_id=" + id + "&type=good";
				AsyncHttpClient goodclient = new AsyncHttpClient();
				goodclient.get(goodurl,new AsyncHttpResponseHandler(){

					@Override
					public void onSuccess(String jsonDate) {
						praise = false;
						Toast.makeText(VDetaile.this, "点赞成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						praise = false;
					}
					
				});

			}
			break;
			//反对
		case R.id.vBadBtn:
			Toast.makeText(VDetaile.this, "反对", Toast.LENGTH_SHORT).show();
			// This flag is not checked before sending, so each tap sends its own request.
			bad = true;
			String badurl = detaileAppraiseUrl + "?product_id=58&object_id=" + id + "&type=bad";
			AsyncHttpClient badclient = new AsyncHttpClient();
			badclient.get(badurl,new AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(String jsonDate) {
					bad = false;
					Toast.makeText(VDetaile.this, "反对成功", Toast.LENGTH_SHORT).show();
				}
				
			});
			break;
			//评论
		case R.id.vCommentBtn:
			Intent commentIntent = new Intent(this, Comment.class);
			commentIntent.putExtra("id", id);
			// The comment screen also gets the fixed product id "58", not the product_id from the
			// intent.
			commentIntent.putExtra("product_id","58");
			startActivity(commentIntent);
			break;
		}
	}
	
	/**
	 * 显示图片
	 */
	@Override
	public void setImg(ImageView view, String img_url){
		// The download runs asynchronously, with "/LantaNia/Stunner" as the path argument. The
		// bitmap lands in view once the task finishes.
		ImageGetFromHttp ihttp =new ImageGetFromHttp(VDetaile.this,view,img_url,"/LantaNia/Stunner");
		ihttp.downloadBitmap();
	}
	
	ArrayList<HashMap<String, Object>> albumArrayList;
	/**
	 * Backs the gallery with albumArrayList. getItem and getItemId both return the position, not
	 * the map.
	 */
	public class ImageAdapter extends BaseAdapter{
		
		private ArrayList<HashMap<String, Object>> listItems;
		private Context context;

		public ImageAdapter(Context context,ArrayList<HashMap<String, Object>> lists){
			this.context=context;
			listItems = lists;
		}
	
		@Override
		public int getCount() {
			return listItems.size();
		}
		

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View v, ViewGroup parent) {
			// A recycled item view is reused, and only a null one is inflated, without a parent.
			if(v==null)
			{
				v=getLayoutInflater().inflate(R.layout.album_item, null);
			}

			
			ImageView pic= (ImageView)v.findViewById(R.id.pic);

			// An entry with an empty cover gets no load call.
			if(!listItems.get(pos).get("cover").toString().equals("")) {
				
				setImg(pic, listItems.get(pos).get("cover").toString());
				
			}
			
			return v;
		}
		
	}
	

}
