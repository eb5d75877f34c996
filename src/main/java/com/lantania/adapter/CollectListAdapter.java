/*
 * Lists saved Collect records, each row a check box and a title. Rows are recycled through a
 * ViewCache held in the view's tag, and each getView call rebinds both views and replaces their
 * listeners with ones for the current position and record. Tapping a title opens Detaile for that
 * record. Toggling its box writes the new state to the in-memory record and, through
 * CollectService, to storage keyed by the record's object id.
 */
package com.lantania.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lantania.R;
import com.lantania.db.Collect;
import com.lantania.db.CollectService;
import com.lantania.detaile.Detaile;

import java.util.List;

public class CollectListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Kept by reference, not copied: the check listener calls setCheck on these same Collect
	 * objects, so the caller's list sees the change.
	 */
	List<Collect> collects;
	private CollectService collectService;
	int resource;
	public CollectListAdapter(Context context,List<Collect> collects) {
		super();
		this.mContext = context;
		this.collects = collects;
	}
	@Override
	public int getCount() {
		return collects.size();
	}

	@Override
	public Object getItem(int position) {
		return collects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * Swaps the list reference without copying it, then redraws so each visible row is bound to
	 * the new list.
	 */
	public void RefreshData(List<Collect> collects){
		this.collects = collects;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int pos = position;
		ViewCache viewCache ;
		TextView collectTV;
		CheckBox collectCB;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.collect_item,null);
			collectCB = (CheckBox) convertView.findViewById(R.id.collectCB);
			collectTV = (TextView) convertView.findViewById(R.id.collectTV);
			viewCache = new ViewCache();
			viewCache.collectTV = collectTV;
			viewCache.collectCB = collectCB;
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
			collectTV = viewCache.collectTV;
			collectCB = viewCache.collectCB;
		}		
		
		// Looked up once and captured as final, so both listeners below act on the entry bound
		// now, through this object and through pos.
		final Collect collect = collects.get(position);
		collectTV.setText(collect.getTitle());
		// Tapping the title opens Detaile. The type, id and product_id extras are sent as strings,
		// tag as getTag returns it, and title, description and cover from the row.
		collectTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, Detaile.class);
				intent.putExtra("tag", collect.getTag());
				intent.putExtra("type", String.valueOf(collect.getType()));
				intent.putExtra("id", String.valueOf(collect.getObject_id()));
				intent.putExtra("product_id", String.valueOf(collect.getProduct_id()));
				intent.putExtra("title", collect.getTitle());
				intent.putExtra("description", collect.getDescription());
				intent.putExtra("cover", collect.getCover());
				mContext.startActivity(intent);
			}
		});	
		 collectCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
		        @Override
		        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)  
		        {  
		        	// A new CollectService is built on every toggle and stored in the field, which
		        	// is used only here.
		        	collectService = new CollectService(mContext);
		            if (isChecked) {  
		            	System.out.println("拼入字符:" + collect.getObject_id());  
		            	collects.get(pos).setCheck(true);
		            	// The stored status is 1 for checked and 0 for unchecked. It is keyed by
		            	// the record's object id, not by its list position.
		            	collectService.updateStatus(collect.getObject_id(),1);	       
		            } else {  
		            	System.out.println("取消拼入:" + collect.getObject_id());  
		            	collects.get(pos).setCheck(false);
		            	collectService.updateStatus(collect.getObject_id(),0);
		            }
		        }  
		    }); 
		// Set after the row's own listener, so a recycled check box doesn't change the row it
		// showed before.
		collectCB.setChecked(collects.get(position).getCheck());	
		return convertView;
	}
	/**
	 * Holds the two child views of a row, so a recycled row skips findViewById.
	 */
	private final class ViewCache {
		public TextView collectTV;
		public CheckBox collectCB;
	}

}
