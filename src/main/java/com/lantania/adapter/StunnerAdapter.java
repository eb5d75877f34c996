/*
 * Builds one row per album map, inflating stunner_item anew for each call. Each row gets the map's
 * title as text and, when the cover string is non-empty, an ImageGetFromHttp download into its pic
 * view. Positions map straight to list indexes, and the count follows the list's current size.
 */
package com.lantania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantania.R;
import com.lantania.imgcach.ImageGetFromHttp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The 尤物 rows: each album's cover and title.
 */
public class StunnerAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<HashMap<String, Object>> stunnerListData;

	public StunnerAdapter(Context context, ArrayList<HashMap<String, Object>> stunnerListData) {
		super();
		this.mContext = context;
		this.stunnerListData = stunnerListData;
	}

	@Override
	public int getCount() {
		return stunnerListData.size();
	}

	@Override
	public Object getItem(int pos) {
		return stunnerListData.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.stunner_item, null);
		ImageView pic = (ImageView) view.findViewById(R.id.pic);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(stunnerListData.get(position).get("title").toString());
		// Each album map must hold both title and cover, because a missing key would fail on
		// toString.
		if (!stunnerListData.get(position).get("cover").toString().equals("")) {
			new ImageGetFromHttp(mContext, pic, stunnerListData.get(position).get("cover").toString()).downloadBitmap();
		}
		return view;
	}
}
