/*
 * Feeds a topic screen's list: one header row built from the topic map, then one row per report
 * map. Every row shows a title, a description and an optional cover picture. getView picks the
 * layout and the map keys by position, then sets both texts. A non-empty cover URL goes to the
 * owning TopicActivity's setImg, which loads it into the row's pic view.
 */
package com.lantania.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantania.R;
import com.lantania.TopicActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Row 0 is the topic (report_item01); row p is report p - 1 (report_item).
 */
public class ReportListAdapter extends BaseAdapter {

	private TopicActivity mContext;
	private ArrayList<HashMap<String, Object>> reportListData;
	private HashMap<String, Object> topic;

	public ReportListAdapter(TopicActivity context, ArrayList<HashMap<String, Object>> reportListData,
			HashMap<String, Object> topic) {
		super();
		this.mContext = context;
		this.reportListData = reportListData;
		this.topic = topic;
	}

	@Override
	public int getCount() {
		// The extra row is the topic, so an empty report list still shows one row; with 3 reports
		// the count is 4.
		return reportListData.size() + 1;
	}

	@Override
	public Object getItem(int pos) {
		return pos == 0 ? topic : reportListData.get(pos - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		String title, description, cover;
		if (position == 0) {
			view = LayoutInflater.from(mContext).inflate(R.layout.report_item01, null);
			title = topic.get("title").toString();
			description = topic.get("description").toString();
			cover = topic.get("cover").toString();
		} else {
			// Position 1 maps to report index 0, the same shift getItem uses.
			HashMap<String, Object> report = reportListData.get(position - 1);
			view = LayoutInflater.from(mContext).inflate(R.layout.report_item, null);
			title = report.get("report_title").toString();
			description = report.get("report_description").toString();
			cover = report.get("report_cover").toString();
		}
		((TextView) view.findViewById(R.id.title)).setText(title);
		((TextView) view.findViewById(R.id.description)).setText(description);
		// An empty cover string leaves the pic view as the layout inflated it.
		if (!cover.equals("")) {
			mContext.setImg((ImageView) view.findViewById(R.id.pic), cover);
		}
		return view;
	}
}
