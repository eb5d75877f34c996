/*
 * Shows a list whose first row is an image carousel built from focus entries and whose later rows
 * are content entries, so list row n shows listViewData entry n - 1. The header is built once and
 * cached in headView. In it, a ViewPager pages through one ImageView per focus entry while a row
 * of dots and a title follow the page. ContentsPageChangeListener keeps currentItem, the dots and
 * the title in step with the selected page, and the pager's touch listener reads currentItem to
 * open Detaile on a tap.
 */
package com.lantania.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantania.R;
import com.lantania.detaile.Detaile;
import com.lantania.imgcach.ImageGetFromHttp;
import com.lantania.utils.MyLayout;
import com.lantania.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContentsListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<HashMap<String, Object>> listViewData;
	/**
	 * Set only by the three-argument constructor. Row 0 reads it, so the header needs this list.
	 */
	private ArrayList<HashMap<String, Object>> focusViewData;
	private View headView;
	private ViewPager viewPager;
	private List<View> imageViews;
	private List<ImageView> dots;
	private TextView tv_title;
	private LinearLayout dotLayout;
	private int focusCount;
	/**
	 * One title per focus entry, indexed by pager page, so onPageSelected can show the title of
	 * the page selected.
	 */
	private String titles[];
	/**
	 * The carousel page currently selected. The page listener writes it, and it is read when a tap
	 * opens the details.
	 */
	private int currentItem = 0;
	/**
	 * X of the last ACTION_DOWN on the pager, compared on ACTION_UP to tell a tap from a swipe.
	 */
	private float startX;

	public ContentsListAdapter(Context context,ArrayList<HashMap<String, Object>> listViewData) {
		super();
		this.mContext = context;
		this.listViewData = listViewData;
	}
	public ContentsListAdapter(Context context,ArrayList<HashMap<String, Object>> focusViewData,ArrayList<HashMap<String, Object>> listViewData) {
		super();
		this.mContext = context;
		this.focusViewData = focusViewData;
		this.listViewData = listViewData;
	}

	/**
	 * Replaces only the content list. The cached header and its focus entries stay as they were
	 * built.
	 */
	public void refreshData(ArrayList<HashMap<String, Object>> listViewData){
		this.listViewData = listViewData;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One extra row holds the carousel header, so an empty content list still gives a count of
		// 1.
		return listViewData.size() + 1;
	}

	@Override
	public Object getItem(int pos) {
		// Row 0 is the carousel header, so row pos shows list entry pos - 1.
		return pos == 0 ? focusViewData : listViewData.get(pos - 1);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		if(pos == 0){
			// Later calls for row 0 return the same cached view and ignore the view passed in.
			if(headView == null){
				headView = LayoutInflater.from(mContext).inflate(R.layout.focus, null);
				MyLayout mylayout = (MyLayout) headView.findViewById(R.id.mylayout);
				imageViews = new ArrayList<View>();
				// With no focus entries, dots.get(0) and titles[0] below would throw, so
				// focusViewData must be set and non-empty.
				focusCount = focusViewData.size();

				titles = new String[focusCount];
				tv_title = (TextView) headView.findViewById(R.id.tv_title);
				dotLayout = (LinearLayout) headView.findViewById(R.id.dotLayout);
				dots = new ArrayList<ImageView>();
				for (int i = 0; i < focusCount; i++) {  
					ImageView imageView = new ImageView(mContext);  
					imageView.setBackgroundResource(R.drawable.index_bg);
					setImg(imageView, focusViewData.get(i).get("cover").toString());
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageViews.add(imageView);
					//小圆点
					ImageView dot = new ImageView(mContext);
					LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// Dot sizes are raw pixels. At density 1.5 or more a dot is 30 by 30 with a
					// right margin of 6, and below that it is 15 by 15 with a margin of 3.
					if(Util.getDensity(mContext)>=1.5f){
						//高密度屏幕使用较大的圆点
						layout.height = 30;
						layout.width = 30;
						layout.rightMargin = 6;																
					} else {
						layout.height = 15;
						layout.width = 15;
						layout.rightMargin = 3;						
				    }
					dot.setLayoutParams(layout);  
					dot.setBackgroundResource(R.drawable.ash);  
					dots.add(dot);  
					dotLayout.addView(dot);
					titles[i] = focusViewData.get(i).get("title").toString();
				}	 
				//设置第一个圆点为红色
				if(focusCount > 1){
					dots.get(0).setBackgroundResource(R.drawable.red);
				}else{
					dots.get(0).setVisibility(View.GONE);
				}

				tv_title.setText(titles[0]);    	
				viewPager = (ViewPager) headView.findViewById(R.id.viewpage);
				viewPager.setAdapter(new ContentsAdapter(imageViews));
				viewPager.setOnPageChangeListener(new ContentsPageChangeListener());
				mylayout.setChild_viewpager(viewPager);

				viewPager.setOnTouchListener(new View.OnTouchListener(){
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {  
						case MotionEvent.ACTION_DOWN:
							startX = event.getX();
							break;  
						case MotionEvent.ACTION_UP:
							//未滑动时视为点击，打开当前焦点图详情
							if(startX == event.getX()){
								Intent intentFocus = new Intent();
								intentFocus.setClass(mContext, Detaile.class);
								// Unlike the other extras, tag goes in as the int 1, and type as
								// the literal string id.
								intentFocus.putExtra("tag", 1);
								intentFocus.putExtra("type", "id");
								intentFocus.putExtra("title", focusViewData.get(currentItem).get("title").toString());
								intentFocus.putExtra("description", focusViewData.get(currentItem).get("description").toString());
								intentFocus.putExtra("cover", focusViewData.get(currentItem).get("cover").toString());
								intentFocus.putExtra("id", focusViewData.get(currentItem).get("id").toString());
								intentFocus.putExtra("product_id", focusViewData.get(currentItem).get("product_id").toString());
								mContext.startActivity(intentFocus);
							}
							break;  
						}  
						// Returning false leaves the event to the ViewPager, so swiping still
						// works after this listener has looked at it.
						return false; 
					}

				});
			}
			return headView;
		}else{
			// Content rows ignore the passed-in view and always inflate, so a recycled header is
			// never refilled as a content row.
			view = LayoutInflater.from(mContext).inflate(R.layout.contents_item, null);
			ImageView pic = (ImageView)view.findViewById(R.id.listPic);
			TextView title = (TextView)view.findViewById(R.id.listTitle);
			TextView description = (TextView)view.findViewById(R.id.listDescription);
			TextView publish_time = (TextView)view.findViewById(R.id.time);
			TextView comment_nums = (TextView)view.findViewById(R.id.comNums);
			TextView like_nums = (TextView)view.findViewById(R.id.likeNums);
			// An empty cover sets the picture view to GONE, which removes it from the row's
			// layout.
			if(!listViewData.get(pos-1).get("cover").toString().equals("")){
				pic.setVisibility(View.VISIBLE);
				setImg(pic,listViewData.get(pos-1).get("cover").toString());
			}else{
				pic.setVisibility(View.GONE);
			}
			title.setText(listViewData.get(pos-1).get("title").toString());
			description.setText(listViewData.get(pos-1).get("description").toString());
			like_nums.setText(listViewData.get(pos-1).get("like").toString());
			comment_nums.setText(listViewData.get(pos-1).get("comment_nums").toString());
			publish_time.setText(listViewData.get(pos-1).get("publish_time").toString());
		}
		return view;
	}

	public void setImg(ImageView view,String imgUrl) {
		ImageGetFromHttp httpCache = new ImageGetFromHttp(mContext,view,imgUrl);
		httpCache.downloadBitmap();

	}

	/**
	 * Pages over the fixed list of views built with the header. Each page object is the view
	 * itself, which is why isViewFromObject compares by identity.
	 */
	private class ContentsAdapter extends PagerAdapter {

		private List<View> myviews;
		public ContentsAdapter(List<View> myviews) {
			this.myviews = myviews;
		}
		@Override
		public int getCount() {
			return myviews.size();
		}
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(myviews.get(position));
			return myviews.get(position);
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View)object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
		@Override
		public void finishUpdate(View container) {
		}
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed and rebuild it whenever
			// this adapter reports a data change.
			return POSITION_NONE;
		}

	}

	/**
	 * oldPosition starts at 0, matching the first dot that was set red when the header was built.
	 */
	private class ContentsPageChangeListener implements ViewPager.OnPageChangeListener{

		private int oldPosition = 0;
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			currentItem = position;
			// For example, going from page 0 to page 2 greys dot 0, makes dot 2 red and stores 2
			// for the next change.
			tv_title.setText(titles[position]);
			dots.get(oldPosition).setBackgroundResource(R.drawable.ash);
			dots.get(position).setBackgroundResource(R.drawable.red);
			oldPosition = position;
		}

	}


}
