/*
 * Shows one article in a WebView and offers actions to change its font size, like it, comment on
 * it, save it to favourites and share it. Article metadata arrives in intent extras. The article
 * body is fetched as JSON, and once a bundled HTML page finishes loading it is passed into that
 * page's showContent script. A script injected afterwards makes each image clickable, and a click
 * reaches JavascriptInterface, which opens DetaileImg with every image URL on the page. The
 * favourite state is read from CollectService in onCreate and toggled on tap. An ad view is
 * created on start and torn down in onStop.
 */
package com.lantania.detaile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.MASTAdView.MASTAdView;
import com.MASTAdView.core.MraidInterface;
import com.lantania.R;
import com.lantania.baidushare.BaiduShare;
import com.lantania.config.MyActivity;
import com.lantania.db.Collect;
import com.lantania.db.CollectService;
import com.lantania.json.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each click handler in myClick is keyed on a view id and is assumed to be wired through the
 * layout's onClick attribute.
 */
public class Detaile extends MyActivity {

	private Button backBtn, fontSizeBtn, detaileLikeBtn, detaileCommentBtn, detaileCollectBtn, detaileShareBtn;
	private TextView tagText;
	private WebView web;
	
	/**
	 * tag selects the section label, from 0 to 3. fontSizeNum cycles 1→2→3 and is persisted
	 * through app.
	 */
	private int tag = 0, fontSizeNum;
	private String id = "", product_id = "", type = "", title = "", description = "", cover = "", link = "";
	
	private Handler mHandler = new Handler();
	/**
	 * Numeric form of id, used as the key for favourite lookup, insert and delete.
	 */
	private int object_id;
	Collect collect, collectSel;
	CollectService collectService;
	
	JsonParser jsonParser = new JsonParser();
	private ArrayList<HashMap<String, Object>> arrayList = null;
	
	/**************************广告**********************************/
	private MASTAdView adserverView;
	private RelativeLayout layout_adview;
	/*************************** END **********************************/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.detaile);
		/**************************广告**********************************/
		layout_adview = (RelativeLayout)findViewById(R.id.dlayout_adview);
		/*************************** END **********************************/
		collectService = new CollectService(Detaile.this);
		
		getWidget();
		
		fontSizeNum = app.getFontSize();
		
		// JavaScript must be on before loading, because the page is driven entirely through
		// javascript: URLs.
		web.getSettings().setJavaScriptEnabled(true);

		id = getIntent().getExtras().getString("id");
		// id must be a decimal integer string; otherwise parseInt throws and the activity fails to
		// start.
		object_id = Integer.parseInt(id);
		product_id = getIntent().getExtras().getString("product_id");
		tag = getIntent().getExtras().getInt("tag");
		
		type = getIntent().getExtras().getString("type");
		
		title = getIntent().getExtras().getString("title");
		description = getIntent().getExtras().getString("description");
		cover = getIntent().getExtras().getString("cover");
		link = getIntent().getExtras().getString("link");
		
		// type is used as the query parameter name and id as its value.
		String urlString = detaileUrl+"?"+type+"="+id;
			AsyncHttpClient client = new AsyncHttpClient(); //实例化
			client.get(urlString, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(final String jsonDate) {
				// The bundled page is loaded only after the article JSON has arrived, so
				// onPageFinished can always inject it.
				web.loadUrl("file:///android_asset/detaile.html");
				// The JavaScript object name "imagelistner" must match the name used by the script
				// in addImageClickListner.
				web.addJavascriptInterface(new JavascriptInterface(Detaile.this), "imagelistner");
				web.setWebViewClient(new WebViewClient() {  //网页跳转控制
					@Override
					public void onPageFinished(WebView view, String url) {
						// The raw JSON is first turned into a quoted JS string literal by
						// toJsString and then parsed in the page. This way quotes or line breaks
						// in the content cannot break the javascript: URL.
						web.loadUrl("javascript:showContent(JSON.parse("+toJsString(jsonDate)+"));");
						web.loadUrl("javascript:setCurFont("+fontSizeNum+");");
						view.getSettings().setJavaScriptEnabled(true);
						super.onPageFinished(view, url);
						// Runs after the content is injected, so the images inserted by
						// showContent already exist when the click handlers are attached.
						addImageClickListner();
					}

					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						view.getSettings().setJavaScriptEnabled(true);
						super.onPageStarted(view, url, favicon);
					}

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						return super.shouldOverrideUrlLoading(view, url);
					}

					@Override
					public void onReceivedError(WebView view, int errorCode,
							String description, String failingUrl) {
						super.onReceivedError(view, errorCode, description, failingUrl);
					}
				});
			}
		});
		
		// Values outside 0 to 3 leave the label at its layout default.
		if(tag == 0) {
			tagText.setText("深度");
		} else if(tag == 1) {
			tagText.setText("轻时政");
		} else if(tag == 2) {
			tagText.setText("冷财经");
		} else if(tag == 3) {
			tagText.setText("慢文化");
		}
		// The favourite lookup happens before setWidget, which reads collectSel to choose the
		// icon.
		collectSel = collectService.select(object_id);
		
		setWidget();
		
		/**************************广告**********************************/
		AddAds();
		/*************************** END **********************************/
	}
	
	/**************************广告**********************************/
	private void AddAds() {
		// Init the adserver view like any other Android View
		// 初始化广告视图
		adserverView = new MASTAdView(this, 51814, 194037);

		setAdLayoutParams();
		layout_adview.addView(adserverView);
		
		// 显示关闭按钮
		adserverView.showCloseButton(true,3);
		// 设置刷新时间
		adserverView.updateWithInterval(MraidInterface.REFRESHTIME.THIRTY_SECONDS);
	}
	
	/**
	 * 根据手机分辨率修正广告尺寸
	 */
	private void setAdLayoutParams() {
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		DisplayMetrics  metrics = new DisplayMetrics();  
        wm.getDefaultDisplay().getMetrics(metrics); 
		int screenWidth = metrics .widthPixels;
		int adWidth = screenWidth;
		int adHeight = 0;
		if (screenWidth >= 320 && screenWidth < 480) {	// 320X50
			adWidth = 320;
			adHeight = 50;
		} else if (screenWidth >= 480 && screenWidth < 540) {	// 480*75
			adWidth = 480;
			adHeight = 75;
		} else if (screenWidth >= 540 && screenWidth < 720) {	// 540*84
			adWidth = 540;
			adHeight = 84;
		} else if (screenWidth >= 720 && screenWidth < 1080) {	// 720*113
			adWidth = 720;
			adHeight = 113;
		} else if (screenWidth >= 1080) {			// 1080*150
			adWidth = 1080;
			adHeight = 150;
		}
		ViewGroup.LayoutParams lp  = adserverView.getLayoutParams();
	    if(lp == null)
	    {
	    	ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, adHeight);
	    	adserverView.setLayoutParams(p);	
	    }	
		adserverView.getAdRequest().setProperty("min_size_x", adWidth);
		adserverView.getAdRequest().setProperty("min_size_y", adHeight);
		adserverView.getAdRequest().setProperty("size_x", adWidth);
		adserverView.getAdRequest().setProperty("size_y", adHeight);	
		adserverView.requestLayout();
	}
	/*************************** END **********************************/
	
	private static String toJsString(String s) {
		StringBuilder sb = new StringBuilder(s.length() * 2 + 2);
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		sb.append('"');
		return sb.toString();
	}

	/**
	 * Collects the src of every img on the page into one array. Each image's onclick then passes
	 * that array and its own src to the "imagelistner" interface.
	 */
	private void addImageClickListner() {
		web.loadUrl("javascript:(function(){var imgs=new Array();var imgArr = document.getElementsByTagName(\"img\");for(var i=0;i<imgArr.length;i++){imgs[i]=imgArr[i].src;}for(var j=0;j<imgArr.length;j++){imgArr[j].onclick=function(){window.imagelistner.setImageArr(imgs,this.src);}}})()");
		}

	/**
	 * Inner class, so setImageArr can read the outer activity's tag, title and cover at click
	 * time.
	 */
	public class JavascriptInterface {
		private Context context;
		
		/** Instantiate the interface and set the context */
		public JavascriptInterface(Context c) {

			context = c;
		}
		
		/**
		 * Called from page script with all image URLs and the clicked one. DetaileImg uses the
		 * clicked URL to choose which image to open on.
		 */
		public void setImageArr(String[] imgs, String img){
			Intent intent = new Intent();
			intent.putExtra("imgs", imgs);
			intent.putExtra("img", img);
			intent.putExtra("tag", tag);
			intent.putExtra("title", title);
			intent.putExtra("cover", cover);
			intent.setClass(context, DetaileImg.class);
			context.startActivity(intent);
		}
	}
	
	public void myClick(View target) {
		switch (target.getId()) {
		case R.id.backBtn:
			finish();
			break;
			
		case R.id.fontSize:
			// Cycles 1→2→3→1. Stepping to 3 shows the "small" icon, signalling that the next tap
			// shrinks the text. Any value above 3 wraps to 1, including a stored value already at
			// 3.
			int fontSize_num = fontSizeNum;
			fontSize_num += 1;
			if(fontSize_num > 3) {
				fontSize_num = 1;
				fontSizeBtn.setBackgroundResource(R.drawable.detaile_fontsize);
			} else if(fontSize_num == 3) {
				fontSizeBtn.setBackgroundResource(R.drawable.detaile_fontsize_small);
			} else {
				fontSizeBtn.setBackgroundResource(R.drawable.detaile_fontsize);
			}
			fontSizeNum = fontSize_num;
			web.loadUrl("javascript:setCurFont("+fontSizeNum+");");
			// Persisting through app lets the next article open at the same size.
			app.setFontsize(fontSizeNum);
			
			break;
			
		case R.id.detaileLike:
			AsyncHttpClient appraiseClient = new AsyncHttpClient(); //实例化
			appraiseClient.get(detaileAppraiseUrl+"?product_id="+product_id+"&object_id="+id+"&type=good",new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String jsonDate) {
					
					arrayList = jsonParser.getContentAppraise(jsonDate);
					// A success value of "false" or an empty string both count as refusal and show
					// the server message. Anything else counts as success.
					if(arrayList.get(0).get("success").toString().equals("false")) {
						Toast.makeText(Detaile.this, arrayList.get(0).get("message").toString(), Toast.LENGTH_SHORT).show();
					} else if(arrayList.get(0).get("success").toString().equals("")) {
						Toast.makeText(Detaile.this, arrayList.get(0).get("message").toString(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(Detaile.this, "点赞成功", Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			break;
			
		case R.id.detaileComment:
			Intent commentIntent = new Intent(Detaile.this, Comment.class);
			commentIntent.putExtra("id", id);
			commentIntent.putExtra("product_id", product_id);
			startActivity(commentIntent);
			
			break;
			
		case R.id.detaileCollect:
			// product_id must be an integer string. trim() tolerates surrounding whitespace.
			int product = Integer.parseInt(product_id.trim());
			
			// Re-queried on each tap, so the toggle follows the stored state rather than the value
			// read at startup.
			collectSel = collectService.select(object_id);
			if(collectSel == null) {
				collect = new Collect(null, product, object_id, tag, title, description, cover, link, type, 0);
				collectService.insert(collect);
				detaileCollectBtn.setBackgroundResource(R.drawable.detaile_collect_press);
				Toast.makeText(Detaile.this, "收藏！", Toast.LENGTH_SHORT).show();
			} else {
				collectService.deleteData(object_id);
				detaileCollectBtn.setBackgroundResource(R.drawable.detaile_collect);
				Toast.makeText(Detaile.this, "取消收藏！", Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.detaileShare:
			BaiduShare share = new BaiduShare(Detaile.this);
			// Without a link, the description fills the text, joined to the title by a dash
			// separator.
			if(link == null || link.equals("")) {
				share.setContent(title+"— —"+description, cover);
			} else {
				share.setContent(title+link, cover);
			}
			
			share.show();
			break;
		}
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        /**************************广告**********************************/
        if (adserverView == null) {
        	AddAds();
		}
        /*************************** END **********************************/
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
        /**************************广告**********************************/
        if (adserverView != null) {
            adserverView.reset();
            layout_adview.removeView(adserverView);
            adserverView = null;
        }
        /*************************** END **********************************/
    }

	public void getWidget() {
		backBtn = (Button) findViewById(R.id.backBtn);
		
		tagText = (TextView) findViewById(R.id.text);
		
		web = (WebView)findViewById(R.id.web);
		
		fontSizeBtn = (Button) findViewById(R.id.fontSize);
		detaileLikeBtn = (Button) findViewById(R.id.detaileLike);
		detaileCommentBtn = (Button) findViewById(R.id.detaileComment);
		detaileCollectBtn = (Button) findViewById(R.id.detaileCollect);
		detaileShareBtn = (Button) findViewById(R.id.detaileShare);
	}

	/**
	 * Only sets the favourite icon, from collectSel, which must be queried first.
	 */
	public void setWidget() {
		
		System.out.println("文章："+object_id);
		System.out.println("查询返回："+collectSel);
		if(collectSel == null) {
			detaileCollectBtn.setBackgroundResource(R.drawable.detaile_collect);
		} else {
			detaileCollectBtn.setBackgroundResource(R.drawable.detaile_collect_press);
		}
	}
	
	/**
	 * 弹出Toast消息
	 */
	public void showToast() {
		// Shows a custom toast layout at the bottom of the screen, 105 px up.
		View toastRoot = Detaile.this.getLayoutInflater().inflate(R.layout.toast, null);
		Toast toastStart = new Toast(Detaile.this);
		toastStart.setGravity(Gravity.BOTTOM, 0, 105);
		toastStart.setDuration(Toast.LENGTH_LONG);
		toastStart.setView(toastRoot);
		toastStart.show();
	}
}
