/*
 * Shows content rows, each linking to its own entry and to the next entry in the list. Every
 * getView call inflates a fresh row, fills it from the map at that position and sets two click
 * listeners. An entry whose is_single is "0" opens TopicActivity with only its id. Any other value
 * opens Detaile with tag 0, type "tid" and the entry's title, cover, description, id and
 * product_id.
 */
package com.lantania.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantania.R;
import com.lantania.TopicActivity;
import com.lantania.detaile.Detaile;
import com.lantania.imgcach.ImageGetFromHttp;

import java.util.ArrayList;
import java.util.HashMap;

public class HeightListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<HashMap<String, Object>> heightListData;
	/**
	 * This field and the view fields below are reassigned on each getView call, so they hold only
	 * the views of the row built last.
	 */
	public ImageView imageView;
	RelativeLayout heightTop;
	TextView heightTitle;
	TextView heightDes;
	TextView heightPubTime;
	ImageView heightColTag;
	TextView heightComNums;
	ImageView heightComTag;
	TextView heightLikeNums;
	ImageView heightLikeTag;
	TextView heightNextTitle;
	ImageView heightImg;
	RelativeLayout heightNowTopic;
	RelativeLayout heightNextTag;
	public HeightListAdapter(Context context,ArrayList<HashMap<String, Object>> heightListData) {
		super();
		this.mContext = context;
		this.heightListData = heightListData;
	}


	public void refreshData(ArrayList<HashMap<String, Object>> heightListData){
		this.heightListData = heightListData;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return heightListData.size();
	}

	@Override
	public Object getItem(int pos) {

		return heightListData.get(pos);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}



	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated each time and convertView is ignored, so no row carries over
		// another entry's cover or listeners.
		View view = LayoutInflater.from(mContext).inflate(R.layout.height_item, null);
		imageView = (ImageView)view.findViewById(R.id.pic);
		// heightTop and heightNowTopic both point at the same nowTopic view.
		heightTop = (RelativeLayout)view.findViewById(R.id.nowTopic);
		heightTitle = (TextView) view.findViewById(R.id.title);
		heightDes = (TextView) view.findViewById(R.id.description);
		heightPubTime = (TextView) view.findViewById(R.id.time);
		heightColTag = (ImageView) view.findViewById(R.id.colTag);
		heightComNums = (TextView) view.findViewById(R.id.comNums);
		heightComTag = (ImageView) view.findViewById(R.id.comTag);
		heightLikeNums = (TextView) view.findViewById(R.id.likeNums);
		heightLikeTag = (ImageView) view.findViewById(R.id.likeTag);
		heightNextTitle = (TextView) view.findViewById(R.id.nextTitle);
		heightNowTopic = (RelativeLayout) view.findViewById(R.id.nowTopic);
		heightNextTag = (RelativeLayout) view.findViewById(R.id.nextTag);

		// Each map needs non-null title, description, publish_time, like, comment_nums and
		// next_title values, since toString is called on each of them.
		heightTitle.setText(heightListData.get(position).get("title").toString());
		heightDes.setText(heightListData.get(position).get("description").toString());
		heightPubTime.setText(heightListData.get(position).get("publish_time").toString());
		heightLikeNums.setText(heightListData.get(position).get("like").toString());
		heightComNums.setText(heightListData.get(position).get("comment_nums").toString());
		heightNextTitle.setText(heightListData.get(position).get("next_title").toString());
		// With an empty cover no load starts, and the fresh row keeps whatever its layout gives
		// pic.
		if(!heightListData.get(position).get("cover").toString().equals("")){
			setImg(imageView,heightListData.get(position).get("cover").toString());
		}

		// The listener reads heightListData when tapped, not when bound, so after refreshData it
		// uses the entry now at that position.
		heightNowTopic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the exact string "0" counts as a topic. Any other value, including an empty
				// one, is handled as a single detail entry.
				if(heightListData.get(position).get("is_single").toString().equals("0")){
					Log.v("cnp", "heightAdapter===si_single==0");
					//如果是专题
					Intent intent = new Intent();
					intent.setClass(mContext, TopicActivity.class);
					intent.putExtra("id", heightListData.get(position).get("id").toString());
					mContext.startActivity(intent);
				}else{
					Log.v("cnp", "heightAdapter===si_single==else");
					//如果是详情
					Intent intent = new Intent();
					intent.setClass(mContext, Detaile.class);
					intent.putExtra("tag", 0);
					intent.putExtra("type", "tid");
					intent.putExtra("title", heightListData.get(position).get("title").toString());
					intent.putExtra("cover", heightListData.get(position).get("cover").toString());
					intent.putExtra("description", heightListData.get(position).get("description").toString());
					intent.putExtra("id", heightListData.get(position).get("id").toString());
					intent.putExtra("product_id", heightListData.get(position).get("product_id").toString());
					mContext.startActivity(intent);	
				}
				
			}
		});
		
		// This link reads the entry at position + 1 in heightListData and hands on the same extras
		// as the row's own link. On the last row loaded there is no such entry yet, and it opens
		// nothing.
		heightNextTag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For example, with 10 entries loaded, the row at position 9 would need entry 10,
				// so the tap returns here.
				if (position + 1 >= heightListData.size()) {
					return;
				}
				if(heightListData.get(position+1).get("is_single").toString().equals("0")){
					//如果是专题
					Intent intent = new Intent();
					intent.setClass(mContext, TopicActivity.class);
					intent.putExtra("id", heightListData.get(position + 1).get("id").toString());
					mContext.startActivity(intent);
				}else{
					//如果是详情
					Intent intent = new Intent();
					intent.setClass(mContext, Detaile.class);
					intent.putExtra("tag", 0);
					intent.putExtra("type", "tid");
					intent.putExtra("title", heightListData.get(position + 1).get("title").toString());
					intent.putExtra("cover", heightListData.get(position + 1).get("cover").toString());
					intent.putExtra("description", heightListData.get(position + 1).get("description").toString());
					intent.putExtra("id", heightListData.get(position + 1).get("id").toString());
					intent.putExtra("product_id", heightListData.get(position + 1).get("product_id").toString());
					mContext.startActivity(intent);	
				}
				
			}
		});

		return view;
	}
	/**
	 * Makes a new ImageGetFromHttp for this view and URL on every call and calls downloadBitmap on
	 * it.
	 */
	public void setImg(ImageView view,String imgUrl) {
		ImageGetFromHttp httpCache = new ImageGetFromHttp(mContext,view,imgUrl);
		httpCache.downloadBitmap();

	}

}
