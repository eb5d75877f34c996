/*
 * Shows push entries as list rows, each a map read by the keys title, description and icon. Rows
 * are inflated once and then recycled through a ViewHolder kept in the view's tag, and each
 * getView call refills its three views for the entry asked. Icons are handed to the owning
 * AppPushActivity through setImg.
 */
package com.lantania.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantania.AppPushActivity;
import com.lantania.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AppPushListAdapter extends BaseAdapter {

	private AppPushActivity mContext;
	/**
	 * Read by position on every getView call, so each map needs non-null title, description and
	 * icon values, because toString is called on all three.
	 */
	ArrayList<HashMap<String, Object>> appArrayList;
	public AppPushListAdapter(AppPushActivity context,ArrayList<HashMap<String, Object>> appArrayList) {
		super();
		this.mContext = context;
		this.appArrayList = appArrayList;
	}
	@Override
	public int getCount() {
		return appArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return appArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * Replaces the list reference instead of copying it. notifyDataSetChanged then makes the list
	 * view call getCount and getView again against the new entries.
	 */
	public void RefreshData(ArrayList<HashMap<String, Object>> appArrayList){
		this.appArrayList = appArrayList;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int pos = position;

		ViewHolder holder = null;

		// Only a fresh row looks its views up. A recycled row takes them from its tag, which saves
		// the findViewById calls on each scroll.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.apppush_item,null);
			holder.icon = (ImageView)convertView.findViewById(R.id.icon);
			holder.tv_title = (TextView)convertView.findViewById(R.id.title);
			holder.tv_description = (TextView)convertView.findViewById(R.id.description);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// An empty value clears what a reused row showed before.
		if(!appArrayList.get(pos).get("title").toString().equals("")){
			holder.tv_title.setText(appArrayList.get(pos).get("title").toString());
		}else{
			holder.tv_title.setText("");
		}

		if(!appArrayList.get(pos).get("description").toString().equals("")){
			holder.tv_description.setText(appArrayList.get(pos).get("description").toString());
		}else{
			holder.tv_description.setText("");
		}

		// An empty icon clears the bitmap, so a recycled row doesn't keep the picture of the entry
		// it showed before.
		if(!appArrayList.get(pos).get("icon").toString().equals("")){
			mContext.setImg(holder.icon, appArrayList.get(pos).get("icon").toString());
		}else{
			holder.icon.setImageBitmap(null);
		}

		return convertView;
	}
	private final class ViewHolder{
		public ImageView icon; 
		public TextView tv_title; 
		public TextView tv_description; 
	}
}
