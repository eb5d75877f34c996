/*
 * Builds comment rows from maps keyed by comment_nickname, comment_time, comment_content,
 * reply_nums and comment_portrait. Every getView call inflates a new row and ignores the recycled
 * one, so nothing carries over between rows. A non-empty portrait is loaded through
 * ImageGetFromHttp, and otherwise the row shows the sns drawable.
 */
package com.lantania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantania.R;
import com.lantania.imgcach.ImageGetFromHttp;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<HashMap<String, Object>> commentListData;
	/**
	 * These fields are reassigned on each getView call, so they only point at the views of the
	 * last row built.
	 */
	private ImageView commentUser;
	private TextView commentUserName;
	private TextView commentTime;
	private TextView commentDescription;
	private Button commentAns;
	private Button commentNums;
	public CommentListAdapter(Context context,ArrayList<HashMap<String, Object>> commentListData) {
		super();
		this.mContext = context;
		this.commentListData = commentListData;
	}

	public void refreshData(ArrayList<HashMap<String, Object>> commentListData){
		this.commentListData = commentListData;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return commentListData.size();
	}

	@Override
	public Object getItem(int pos) {
			return commentListData.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The reply button, commentAns, is looked up but gets no text or listener here.
		View view = LayoutInflater.from(mContext).inflate(R.layout.comment_list_item, null);
		commentUser = (ImageView) view.findViewById(R.id.commentUser);
		commentUserName = (TextView) view.findViewById(R.id.commentUserName);
		commentTime = (TextView) view.findViewById(R.id.commentTime);
		commentDescription = (TextView) view.findViewById(R.id.commentDescription);
		commentAns = (Button) view.findViewById(R.id.commentAns);
		commentNums = (Button) view.findViewById(R.id.commentNums);
		
		// Each map needs non-null values for all five keys, since toString is called on every one
		// of them.
		commentUserName.setText(commentListData.get(position).get("comment_nickname").toString());
		commentTime.setText(commentListData.get(position).get("comment_time").toString());
		commentDescription.setText(commentListData.get(position).get("comment_content").toString());
		commentNums.setText(commentListData.get(position).get("reply_nums").toString());
		if(!commentListData.get(position).get("comment_portrait").toString().equals("")
				&& !commentListData.get(position).get("comment_portrait").toString().equals(null)){
			setImg(commentUser,commentListData.get(position).get("comment_portrait").toString());
		}else{
			commentUser.setBackgroundResource(R.drawable.sns);
		}
		return view;
	}
	
	/**
	 * Builds an ImageGetFromHttp for this view and URL and calls downloadBitmap on it. A new
	 * loader is made for every call.
	 */
	public void setImg(ImageView view,String imgUrl) {
		ImageGetFromHttp httpCache = new ImageGetFromHttp(mContext,view,imgUrl);
		httpCache.downloadBitmap();

	}

}
