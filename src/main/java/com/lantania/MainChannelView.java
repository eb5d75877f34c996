/*
 * Builds the main news screen: a sideways-scrolling strip of five channel titles over a ViewPager
 * of five inflated pages, each holding a pull-to-refresh list. Choosing a channel, by tapping a
 * title or swiping, goes through select, which highlights the title, scrolls the strip and calls
 * getIntentDate. When online, getIntentDate downloads that channel's JSON and stores it on
 * mcontext.app; offline it uses whatever is stored. setContentsView then parses the stored JSON
 * into a fresh adapter. Pull-to-refresh rebuilds from the stored JSON and load-more appends the
 * next page, and the shared refreshItem tells onStopLoad which list's animation to end.
 */
package com.lantania;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MASTAdView.MASTAdView;
import com.lantania.adapter.ContentsListAdapter;
import com.lantania.adapter.HeightListAdapter;
import com.lantania.adapter.StunnerAdapter;
import com.lantania.detaile.Detaile;
import com.lantania.detaile.VDetaile;
import com.lantania.json.JsonParser;
import com.lantania.utils.MyListView;
import com.lantania.utils.MyListView.MyListViewListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One instance receives clicks from all five title views and the pull events of all five lists,
 * and tells the channels apart by the view id or the pager's current item.
 */
@SuppressLint("ResourceAsColor")
public class MainChannelView implements OnClickListener, MyListViewListener {
	private MainActivity mcontext;
	private LinearLayout textLayout;
	private ViewPager viewPager;
	private ArrayList<View> pageViews;
	/**
	 * Static, so the value is shared by every instance; it holds the page last reported by the
	 * pager's page-change listener.
	 */
	public static int viewIndex;
	private LinearLayout pitchLayout;
	/**
	 * Also static; set to the page count, which is 5, when the pages are built.
	 */
	public static int viewCounts;
	private ArrayList<TextView> textViews;
	private ArrayList<TextView> pitchViews;
	/**
	 * Holds the five inflated pages by channel index, which setContentsView uses to find each
	 * page's list.
	 */
	public View[] mCurrentView;
	public LayoutInflater inflate;
	public MainMoveView mainMoveView;
	public View mMainView;
	private MASTAdView adserverView;// 广告
	private RelativeLayout layout_adview;
	public Button set_btn;// 左上角设置按钮
	public TextView textview;
	private ImageView img;
	private HorizontalScrollView horizontalScrollView;
	// textview栏目数组
	private String[] array = { "深度", "轻时政", "冷财经", "慢文化", "尤物" };
	// 显示的view
	private int[] mViewslayoutId = { R.layout.height, R.layout.politics,
			R.layout.finance, R.layout.culture, R.layout.stunner };
	/**
	 * Only read and written through isScroll and setScroll in this class.
	 */
	public boolean isScroll = true;// 内容是否可滑动

	JsonParser jsonParser = new JsonParser();
	
	private ArrayList<HashMap<String, Object>> heightArrayList = null;
	/**
	 * Holds the last page fetched by load-more before it is appended to heightArrayList. The other
	 * *Page lists do the same for their channels.
	 */
	private ArrayList<HashMap<String, Object>> heightArrayListPage = null;
	private HeightListAdapter heightAdapter;
	private int heightPage = 1;
	
	private ArrayList<HashMap<String, Object>> pFocusarrayList = null;
	private ArrayList<HashMap<String, Object>> pListarrayList = null;
	private ArrayList<HashMap<String, Object>> pListarrayListPage = null;
	private ContentsListAdapter politicsAdapter;
	private int politicsPage = 1;
	
	private ArrayList<HashMap<String, Object>> fFocusarrayList = null;
	private ArrayList<HashMap<String, Object>> fListarrayList = null;
	private ArrayList<HashMap<String, Object>> fListarrayListPage = null;
	private ContentsListAdapter financeAdapter;
	private int financePage = 1;
	
	private ArrayList<HashMap<String, Object>> cFocusarrayList = null;
	private ArrayList<HashMap<String, Object>> cListarrayList = null;
	private ArrayList<HashMap<String, Object>> cListarrayListPage = null;
	private ContentsListAdapter cultureAdapter;
	private int culturePage = 1;
	/**
	 * Each is looked up again whenever its channel is rebuilt, and stays null until its first
	 * successful build.
	 */
	MyListView politicsList, financeList, cultureList;
	
	private ArrayList<HashMap<String, Object>> stunnerList = null;
	private ArrayList<HashMap<String, Object>> stunnerListPage = null;
	private StunnerAdapter stunnerAdapter;
	private int stunnerPage = 1;
	private MyListView stuList;

	/**
	 * Index of the channel whose list last received content, or was last pulled: onRefresh and
	 * onLoadMore first set it to the page shown, so they and onStopLoad act on that page's list.
	 */
	private int refreshItem = 0; // 刷新是的item

	MyListView heightList;

	public ImageView imageView;

	/**
	 * init runs at once, so getView returns a complete screen right after construction.
	 * setMainMoveView must still be called before the settings button is tapped.
	 */
	public MainChannelView(MainActivity maincontext) {
		this.mcontext = maincontext;
		init();

	}

	public void init() {
		inflate = LayoutInflater.from(mcontext);
		mMainView = inflate.inflate(R.layout.main, null);
		set_btn = (Button) mMainView.findViewById(R.id.set_box);

		set_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// mainMoveView is only set through setMainMoveView, so a tap before that call has
				// no object to act on.
				mainMoveView.showHiderightMenu();
			}
		});

		textLayout = (LinearLayout) mMainView.findViewById(R.id.textLayout);
		layout_adview = (RelativeLayout) mMainView
				.findViewById(R.id.layout_adview);

		pitchLayout = (LinearLayout) mMainView.findViewById(R.id.pitchLayout);
		horizontalScrollView = (HorizontalScrollView) mMainView
				.findViewById(R.id.horizontalscrollview);
		img = (ImageView) mMainView.findViewById(R.id.img);

		viewPager = (ViewPager) mMainView.findViewById(R.id.viewpaper);
		// initTextView must run before select, because select indexes textViews and pitchViews by
		// position. iniVariable fills mCurrentView, which setContentsView reads, so it runs before
		// select too: offline, select builds the list from the cache at once.
		initTextView();
		iniVariable();
		select(0);
		iniListener();

		horizontalScrollView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Only moves are checked. The arrow shows whether the strip can still scroll
				// right, and select sets it again when a channel is chosen.
				switch (event.getAction()) {
				case (MotionEvent.ACTION_MOVE): {
					View contents = ((HorizontalScrollView) v).getChildAt(0);
					// Within 20 px of the right end counts as fully scrolled. For example, with
					// strip content 1350 px wide, a 1080 px view and scrollX 260: 260 + 1080 + 20
					// = 1360 ≥ 1350, so the left arrow is shown.
					if (contents.getMeasuredWidth() <= v.getScrollX()
							+ v.getWidth() + 20) {
						// 已经拉到右边
						img.setBackgroundResource(R.drawable.left_arrow);
					} else {
						img.setBackgroundResource(R.drawable.right_arrow);
					}
					break;
				}
				}
				// Returning false leaves the touch unconsumed, so the scroll view still scrolls.
				return false;
			}

		});

	}

	public RelativeLayout getRel() {
		return layout_adview;
	}

	public void setMainMoveView(MainMoveView main) {
		mainMoveView = main;
	}

	public View getView() {
		return mMainView;
	}

	/**
	 * Only replaces the view that getView returns. The widgets found in init still belong to the
	 * view inflated there.
	 */
	public void setView(View public_view) {
		this.mMainView = public_view;
	}

	public boolean isScroll() {
		return isScroll;
	}

	public void setScroll(boolean isScroll) {
		this.isScroll = isScroll;
	}

	private void iniVariable() {
		pageViews = new ArrayList<View>();
		// Sized to hold the five layouts. Each page is inflated once and then kept for the life of
		// this object, so list state survives paging.
		mCurrentView=new View[5];
		for(int i=0;i<mViewslayoutId.length;i++){
			mCurrentView[i] = inflate.inflate(mViewslayoutId[i],null);
			pageViews.add( mCurrentView[i] );
		}
		viewCounts = pageViews.size();
		viewIndex = 0;
		// The pager gets the same View objects that are stored in mCurrentView.
		viewPager.setAdapter(new MyPagerAdapter(pageViews));
	}

	private void iniListener() {
		viewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}

	public void initTextView() {
		textViews = new ArrayList<TextView>();
		pitchViews = new ArrayList<TextView>();
		// A quarter of the screen per title, so four of the five fit and the strip is wider than
		// the screen. On a 1080 px display, each title is 270 px and the strip is 1350 px.
		int itemWidth = mcontext.getWindowManager().getDefaultDisplay()
				.getWidth() / 4;
		for (int i = 0; i < array.length; i++) {
			TextView textview = new TextView(mcontext);
			textview.setText(array[i]);
			textview.setTextSize(20);
			textview.setTextColor(Color.BLACK);
			textview.setWidth(itemWidth);
			textview.setGravity(Gravity.CENTER);
			// The id is the channel index, which onClick passes straight to select. The matching
			// indicator view gets the same id but has no click listener.
			textview.setId(i);
			textview.setOnClickListener(this);
			textViews.add(textview);
			textLayout.addView(textview);

			TextView pitchTextView = new TextView(mcontext);
			pitchTextView.setText(array[i]);
			pitchTextView.setWidth(itemWidth);
			pitchTextView.setGravity(Gravity.CENTER);
			pitchTextView.setId(i);
			pitchViews.add(pitchTextView);
			pitchLayout.addView(pitchTextView);
		}

	}

	/**
	 * Drives every channel change. It is called from a title click, from the pager's
	 * onPageSelected and from init, and on each call it also starts a new content load.
	 */
	public void select(int index) {
		for (int i = 0; i < array.length; i++) {
			if (index == i) {
				textViews.get(i).setTextColor(mcontext.getResources().getColor(R.color.newsblue));
				textViews.get(i).getPaint().setFakeBoldText(true);
				pitchViews.get(i).setBackgroundResource(R.drawable.pitch_on);
				// When select is called from onPageSelected, the pager is already on i, so this
				// call asks for the page that is already shown.
				viewPager.setCurrentItem(i);
				viewPager.invalidate();
				if(index==3||index==4){
					// Five title widths, the full strip, as the target. Integer division comes
					// first: 1081 / 4 = 270, times 5 = 1350. HorizontalScrollView limits scrollTo
					// to its maximum, so this lands at the right end.
					int windowwidth=mcontext.getWindowManager().getDefaultDisplay().getWidth()/4*5;
					horizontalScrollView.scrollTo(windowwidth, 0);
					img.setBackgroundResource(R.drawable.left_arrow);
				}else{
					// Channels 0 to 2 are visible with the strip at the start, so it goes back to
					// 0.
					horizontalScrollView.scrollTo(0, 0);
					img.setBackgroundResource(R.drawable.right_arrow);
				}
				
			} else {
				textViews.get(i).setTextColor(Color.BLACK);
				textViews.get(i).getPaint().setFakeBoldText(false);
				pitchViews.get(i).setBackgroundResource(R.color.clarity);
			}
		}
		// Runs on every selection, so returning to a channel fetches it again when online and
		// rebuilds its list, dropping pages added by load-more.
		getIntentDate(index);
	}

	@Override
	public void onClick(View v) {
		int index = v.getId();
		select(index);

	}

	/** 给每个view初始化数据 */
	public void getIntentDate(int index) {
		
		
		// Each case has the same shape. Online, the response is stored on mcontext.app before
		// setContentsView reads it back from there. Only onSuccess is overridden, so no other
		// outcome builds the page.
		switch (index) {
		case 0:
			if(mcontext.isNetworkConnected(mcontext)){
				AsyncHttpClient client = new AsyncHttpClient();
				client.get(mcontext.heightUrl, new AsyncHttpResponseHandler() {
	
					@Override
					public void onSuccess(String jsonDate) {
						
						mcontext.app.setHeightJsonDate(jsonDate);
						setContentsView(0);
					}
					
				});
			}else{
				// Offline, the page is built from the JSON stored by an earlier successful
				// request, if one exists.
				setContentsView(0);
			}
			break;
		case 1:
			if(mcontext.isNetworkConnected(mcontext)){
				AsyncHttpClient client = new AsyncHttpClient();
				client.get(mcontext.politicsUrl, new AsyncHttpResponseHandler() {
	
					@Override
					public void onSuccess(String jsonDate) {
						mcontext.app.setPoliticsJsonDate(jsonDate);
						setContentsView(1);
					}
					
				});
			}else{
				setContentsView(1);
			}
			
			break;
		case 2:
			if(mcontext.isNetworkConnected(mcontext)){
				
				AsyncHttpClient client = new AsyncHttpClient();
				client.get(mcontext.financeUrl, new AsyncHttpResponseHandler() {
	
					@Override
					public void onSuccess(String jsonDate) {
						mcontext.app.setFinanceJsonDate(jsonDate);
						setContentsView(2);
					}
					
				});
			}else{
				setContentsView(2);
			}
			break;
		case 3:
			if(mcontext.isNetworkConnected(mcontext)){
				AsyncHttpClient client = new AsyncHttpClient();
				client.get(mcontext.cultureUrl, new AsyncHttpResponseHandler() {
	
					@Override
					public void onSuccess(String jsonDate) {
						mcontext.app.setCultureJsonDate(jsonDate);
						setContentsView(3);
					}
					
				});
			}else{
				setContentsView(3);
			}

			break;
		case 4:
			if(mcontext.isNetworkConnected(mcontext)){
				AsyncHttpClient client = new AsyncHttpClient();
				client.get(mcontext.stunnerUrl, new AsyncHttpResponseHandler() {
	
					@Override
					public void onSuccess(String jsonDate) {
						mcontext.app.setStunnerJsonDate(jsonDate);
						setContentsView(4);
					}
					
				});
			}else{
				setContentsView(4);
			}
			break;
		}
	}

	/** 给每个内容视图设置数据 */
	public boolean setContentsView(int tag) {
		// Builds channel tag's list from the JSON cached on mcontext.app and returns true. If
		// nothing is cached, the page and refreshItem stay unchanged and it returns false.
		switch (tag) {
		case 0:

			// The stored JSON is copied to mcontext's field as well. A null value skips the whole
			// build, so a page with no data keeps its previous list.
			mcontext.heightJsonDate = mcontext.app.getHeightJsonDate();
			if (mcontext.heightJsonDate != null) {
				// Channels 0 to 3 find their list by R.id.conList within their own page. Channel 4
				// uses R.id.stuList.
				heightList = (MyListView) mCurrentView[tag].findViewById(R.id.conList);
				heightList.setPullLoadEnable(true);// 设置上拉加载
				heightList.setPullRefreshEnable(true);// 设置下拉刷新
				heightArrayList = jsonParser
						.getHeightContent(mcontext.heightJsonDate);
				// The adapter is new on every build, over the list just parsed from the stored
				// JSON.
				heightAdapter = new HeightListAdapter(
						mcontext, heightArrayList);
				heightList.setAdapter(heightAdapter);
				heightPage = 1;
				refreshItem = 0;
				// Hooks this object up as the list's pull listener, so pulls on this list reach
				// onRefresh and onLoadMore.
				heightList.setMyListViewListener(this);
				return true;
			}
			
			break;
		case 1:
			mcontext.politicsJsonDate = mcontext.app.getPoliticsJsonDate();
			if (mcontext.politicsJsonDate != null) {
				politicsList = (MyListView) mCurrentView[tag].findViewById(R.id.conList);
				politicsList.setPullLoadEnable(true);// 设置上拉加载
				politicsList.setPullRefreshEnable(true);// 设置下拉刷新
				pFocusarrayList = jsonParser
						.getFocusContent(mcontext.politicsJsonDate);
				pListarrayList = jsonParser
						.getListContent(mcontext.politicsJsonDate);

				// Politics, finance and culture pages get both a focus list and a plain list.
				// Clicks and load-more use only the plain list.
				politicsAdapter = new ContentsListAdapter(
						mcontext, pFocusarrayList, pListarrayList);
				politicsList.setAdapter(politicsAdapter);
				politicsPage = 1;
				
				politicsList.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.setClass(mcontext, Detaile.class);
						intent.putExtra("tag", 1);
						// The detail screen gets the channel number as tag and "id" as type.
						// Channel 0's click handler in onRefresh sends "tid".
						intent.putExtra("type", "id");
						// List position p maps to entry p - 2 in pListarrayList, so position 2 is
						// the first entry. The same offset is used for finance and culture.
						intent.putExtra("id",
								pListarrayList.get(position - 2).get("id")
										.toString());
						intent.putExtra("title",
								pListarrayList.get(position - 2).get("title")
										.toString());
						intent.putExtra("description",
								pListarrayList.get(position - 2)
										.get("description").toString());
						intent.putExtra("cover",
								pListarrayList.get(position - 2).get("cover")
										.toString());
						intent.putExtra("product_id",
								pListarrayList.get(position - 2).get("product_id")
										.toString());
						mcontext.startActivity(intent);
					}
				});
				
				// Set only after a successful build. A late network response for another channel
				// can change it, which is why onRefresh and onLoadMore set it again themselves.
				refreshItem = 1;
				politicsList.setMyListViewListener(this);
				return true;
			}
			
			break;
		case 2:
			mcontext.financeJsonDate = mcontext.app.getFinanceJsonDate();
			if (mcontext.financeJsonDate != null) {
				financeList = (MyListView) mCurrentView[tag].findViewById(R.id.conList);
				financeList.setPullLoadEnable(true);// 设置上拉加载
				financeList.setPullRefreshEnable(true);// 设置下拉刷新
				
				fFocusarrayList = jsonParser
						.getFocusContent(mcontext.financeJsonDate);
				fListarrayList = jsonParser
						.getListContent(mcontext.financeJsonDate);
				financeAdapter = new ContentsListAdapter(
						mcontext, fFocusarrayList, fListarrayList);
				financeList.setAdapter(financeAdapter);
				financePage = 1;
				
				financeList.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.setClass(mcontext, Detaile.class);
						intent.putExtra("tag", 2);
						intent.putExtra("type", "id");
						intent.putExtra("id",
								fListarrayList.get(position - 2).get("id")
										.toString());
						intent.putExtra("title",
								fListarrayList.get(position - 2).get("title")
										.toString());
						intent.putExtra("description",
								fListarrayList.get(position - 2)
										.get("description").toString());
						intent.putExtra("cover",
								fListarrayList.get(position - 2).get("cover")
										.toString());
						intent.putExtra("product_id",
								fListarrayList.get(position - 2).get("product_id")
										.toString());
						mcontext.startActivity(intent);
					}
				});
				
				refreshItem = 2;
				financeList.setMyListViewListener(this);
				return true;
			}
			
			break;
		case 3:
			mcontext.cultureJsonDate = mcontext.app.getCultureJsonDate();
			if (mcontext.cultureJsonDate != null) {
				cultureList = (MyListView) mCurrentView[tag].findViewById(R.id.conList);
				cultureList.setPullLoadEnable(true);// 设置上拉加载
				cultureList.setPullRefreshEnable(true);// 设置下拉刷新
				cFocusarrayList = jsonParser
						.getFocusContent(mcontext.cultureJsonDate);
				cListarrayList = jsonParser
						.getListContent(mcontext.cultureJsonDate);
				cultureAdapter = new ContentsListAdapter(
						mcontext, cFocusarrayList, cListarrayList);
				cultureList.setAdapter(cultureAdapter);
				culturePage = 1;
				
				cultureList.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.setClass(mcontext, Detaile.class);
						intent.putExtra("tag", 3);
						intent.putExtra("type", "id");
						intent.putExtra("id",
								cListarrayList.get(position - 2).get("id")
										.toString());
						intent.putExtra("title",
								cListarrayList.get(position - 2).get("title")
										.toString());
						intent.putExtra("description",
								cListarrayList.get(position - 2)
										.get("description").toString());
						intent.putExtra("cover",
								cListarrayList.get(position - 2).get("cover")
										.toString());
						intent.putExtra("product_id",
								cListarrayList.get(position - 2).get("product_id")
										.toString());
						mcontext.startActivity(intent);
					}
				});
				
				refreshItem = 3;
				cultureList.setMyListViewListener(this);
				return true;
			}
			
			break;
		case 4:
			mcontext.stunnerJsonDate = mcontext.app.getStunnerJsonDate();
			if (mcontext.stunnerJsonDate != null) {
				stuList = (MyListView) mCurrentView[tag].findViewById(R.id.stuList);
				stuList.setPullLoadEnable(true);// 设置上拉加载
				stuList.setPullRefreshEnable(true);// 设置下拉刷新
				stunnerList = jsonParser
						.getStunnerContent(mcontext.stunnerJsonDate);
				// The stunner page uses its own adapter and opens VDetaile, not Detaile.
				stunnerAdapter = new StunnerAdapter(
						mcontext, stunnerList);
				stuList.setAdapter(stunnerAdapter);
				stunnerPage = 1;
				
				stuList.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.setClass(mcontext, VDetaile.class);
						// The offset here is 1, not 2: position 1 opens stunnerList entry 0. No
						// description, tag or type is passed.
						intent.putExtra("id",
								stunnerList.get(position - 1).get("id")
										.toString());
						intent.putExtra("title",
								stunnerList.get(position - 1).get("title")
										.toString());
						intent.putExtra("cover",
								stunnerList.get(position - 1).get("cover")
										.toString());
						intent.putExtra("product_id",
								stunnerList.get(position - 1).get("product_id")
										.toString());
						mcontext.startActivity(intent);
					}
				});
				
				refreshItem = 4;
				stuList.setMyListViewListener(this);
				return true;
			}
			
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * Serves the fixed list of five page views. Pages are added to and removed from the pager, but
	 * never created here.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		private ArrayList<View> mListViews;

		public MyPagerAdapter(ArrayList<View> mListViews) {
			// 初始化viewpager时传入的页面列表
			this.mListViews = mListViews;
		}

		/**
		 * Removes the view from the pager only. It stays in mListViews, so instantiateItem later
		 * adds the same View again.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			// 返回页面的个数
			return mListViews.size();
		}

		/**
		 * POSITION_NONE tells the pager that every page has changed, so a notifyDataSetChanged on
		 * this adapter makes it rebuild all its pages.
		 */
		@Override
		public int getItemPosition(Object object) {

			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// 取出View列表中要显示的项
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// 页面对象本身就是View
			return view == object;

		}

		/**
		 * Returning null means the pager has no adapter state to restore.
		 */
		@Override
		public Parcelable saveState() {

			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

	}

	private class MyPagerOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the static index in step before select updates the tabs and reloads the page.
			viewIndex = position;
			select(position);
		}

	}

	// 停止刷新和加载动作
	private void onStopLoad() {
		// refreshItem chooses the list, so the caller must set it to the channel whose pull is
		// still running. Both the refresh and the load-more animation are stopped, and the time
		// label is set.
		switch (refreshItem) {
		case 0:
			// The list field is null until that channel has been built once.
			heightList.stopRefresh();
			heightList.stopLoadMore();
			heightList.setRefreshTime("刚刚");
			break;
		case 1:
			politicsList.stopRefresh();
			politicsList.stopLoadMore();
			politicsList.setRefreshTime("刚刚");
			break;
		case 2:
			financeList.stopRefresh();
			financeList.stopLoadMore();
			financeList.setRefreshTime("刚刚");
			break;
		case 3:
			cultureList.stopRefresh();
			cultureList.stopLoadMore();
			cultureList.setRefreshTime("刚刚");
			break;
		case 4:
			stuList.stopRefresh();
			stuList.stopLoadMore();
			stuList.setRefreshTime("刚刚");
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh rebuilds the current channel's list from the cached JSON without sending
		// a new request, as setContentsView builds it, then stops the pull animation. If nothing is
		// cached, the animation is not stopped here.
		refreshItem = viewPager.getCurrentItem();
		// If setContentsView returns true, the list now has a new adapter over freshly parsed
		// data, so the page counter is back to 1.
		if (setContentsView(refreshItem)) {
			if (refreshItem == 0) {
				// Channel 0's click handler is attached here. Position p opens heightArrayList
				// entry p - 1.
				heightList.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// "0" in is_single opens a topic screen with only the id. Any other value
						// opens Detaile with type "tid" and the product id.
						if (heightArrayList.get(position - 1).get("is_single").toString().equals("0")) {
							Intent intent = new Intent();
							intent.setClass(mcontext, TopicActivity.class);
							intent.putExtra("id",
									heightArrayList.get(position - 1).get("id")
											.toString());
							
							mcontext.startActivity(intent);
						} else {

							Intent intent = new Intent();
							intent.setClass(mcontext, Detaile.class);
							intent.putExtra("tag", 0);
							intent.putExtra("type", "tid");
							intent.putExtra("id",
									heightArrayList.get(position - 1).get("id")
											.toString());
							intent.putExtra("product_id",
									heightArrayList.get(position - 1).get("product_id")
											.toString());
							mcontext.startActivity(intent);
						}

					}
				});
			}
			onStopLoad();
		}
	}

	@Override
	public void onLoadMore() {
		// Loads the next page for the current channel and appends it to the list the adapter was
		// built from. Page counters start at 1, which the initial load covers, and go back to 1
		// wherever the list is built again, so the first load-more requests page=2.
		refreshItem = viewPager.getCurrentItem();
		// refreshItem tells which channel's list receives the new page and which animation
		// onStopLoad ends.
		switch (refreshItem) {
		case 0:
			// The counter is advanced before the request; a failed request takes it back and
			// stops the load-more animation.
			heightPage++;
			AsyncHttpClient heightClient = new AsyncHttpClient();
			// The page number is added as a query parameter. For example, after the initial build
			// heightPage goes from 1 to 2 and page=2 is requested, and a failure sets it back to
			// 1.
			heightClient.get(mcontext.heightUrl+"?page="+heightPage,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String jsonDate) {
							heightArrayListPage = jsonParser
									.getHeightContent(jsonDate);
							// The new entries go at the end of heightArrayList, and
							// notifyDataSetChanged makes the adapter redraw the list.
							heightArrayList.addAll(heightArrayListPage);
							heightAdapter.notifyDataSetChanged();
							onStopLoad();
						}

						@Override
						public void onFailure(Throwable error, String content) {
							heightPage--;
							onStopLoad();
						}

					});
			break;
		case 1:
			// Only the plain list is extended. The focus list from the initial build stays as it
			// was.
			politicsPage++;
			AsyncHttpClient politicsClient = new AsyncHttpClient();
			politicsClient.get(mcontext.politicsUrl+"?page="+politicsPage,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String jsonDate) {
							
							pListarrayListPage = jsonParser
									.getListContent(jsonDate);
							// Appends to pListarrayList, the list that the click handler indexes
							// with position - 2, so appended entries can be opened too.
							pListarrayList.addAll(pListarrayListPage);
							politicsAdapter.notifyDataSetChanged();
							onStopLoad();
						}

						@Override
						public void onFailure(Throwable error, String content) {
							politicsPage--;
							onStopLoad();
						}

					});
			break;
		case 2:
			financePage++;
			AsyncHttpClient financeClient = new AsyncHttpClient();
			financeClient.get(mcontext.financeUrl+"?page="+financePage,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String jsonDate) {
							fListarrayListPage = jsonParser
									.getListContent(jsonDate);
							fListarrayList.addAll(fListarrayListPage);
							financeAdapter.notifyDataSetChanged();
							onStopLoad();
						}

						@Override
						public void onFailure(Throwable error, String content) {
							financePage--;
							onStopLoad();
						}

					});
			break;
		case 3:
			culturePage++;
			AsyncHttpClient cultureClient = new AsyncHttpClient();
			cultureClient.get(mcontext.cultureUrl+"?page="+culturePage,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String jsonDate) {
							cListarrayListPage = jsonParser
									.getListContent(jsonDate);
							cListarrayList.addAll(cListarrayListPage);
							cultureAdapter.notifyDataSetChanged();
							onStopLoad();
						}

						@Override
						public void onFailure(Throwable error, String content) {
							culturePage--;
							onStopLoad();
						}

					});
			break;
		case 4:
			// Stunner pages are parsed with getStunnerContent, the same parser used when the page
			// is built.
			stunnerPage++;
			AsyncHttpClient stunnerClient = new AsyncHttpClient();
			stunnerClient.get(mcontext.stunnerUrl+"?page="+stunnerPage,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String jsonDate) {
							stunnerListPage = jsonParser
									.getStunnerContent(jsonDate);
							// stunnerList is the list that the click handler indexes with position
							// - 1, so appended entries open correctly.
							stunnerList.addAll(stunnerListPage);
							stunnerAdapter.notifyDataSetChanged();
							onStopLoad();
						}

						@Override
						public void onFailure(Throwable error, String content) {
							// The failure handler sets the page counter back, so the same page is
							// requested again on the next pull.
							stunnerPage--;
							onStopLoad();
						}

					});
			break;
		default:
			break;
		}
	}

}
