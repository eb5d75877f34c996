/*
 * Shows the comment list for one article and lets the user post a new comment. The article and
 * product ids from the launching intent are built into listUrl once, and every load reuses it.
 * setContent rebuilds the whole list from the first page. onLoadMore appends later pages through
 * the same adapter. A successful post reloads the list from the first page. commentFlag is set
 * while a post and its follow-up reload are in flight, so a second tap on send is ignored until
 * one of them ends.
 */
package com.lantania.detaile;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lantania.R;
import com.lantania.adapter.CommentListAdapter;
import com.lantania.config.MyActivity;
import com.lantania.json.JsonParser;
import com.lantania.utils.MyListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives pull-to-refresh and load-more callbacks from MyListView; setContent registers it once
 * the first response arrives.
 */
public class Comment extends MyActivity implements MyListView.MyListViewListener {
	
	private Button backBtn, commentSend;
	private MyListView commentList;
	private EditText commentET;

	/**
	 * Holds every comment loaded so far; onLoadMore appends to it and hands it back to the
	 * adapter.
	 */
	private ArrayList<HashMap<String, Object>> commentArrayList = null;
	private ArrayList<HashMap<String, Object>> commentArrayListPage = null;
	
	private CommentListAdapter commentAdapter;
	/**
	 * Number of the last page requested; reset to 1 by setContent.
	 */
	private int page = 1;
	private String id = "";
	private String product_id = "";
	
	private boolean commentFlag = false;
	
	JsonParser jsonParser = new JsonParser();
	private ArrayList<HashMap<String, Object>> arrayList = null;
	
	private String listUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.comment);
		
		getWidget();
		
		// Both extras must be present, since getExtras() and the string values are used without
		// null checks.
		id = getIntent().getExtras().getString("id");
		product_id = getIntent().getExtras().getString("product_id");
		
		// Neither id is URL-encoded, so they are expected to be plain numeric values.
		listUrl = commentListUrl+"?object_id="+id+"&product_id="+product_id;
			AsyncHttpClient listClient = new AsyncHttpClient(); //实例化
			listClient.get(listUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String jsonDate) {
				setContent(jsonDate);
			}
		});
	}
	
	/**
	 * Replaces any existing list and adapter instead of merging, which is why refresh and
	 * post-reload can both call it. Fewer than 10 items is taken as "no further page", so
	 * load-more is switched off. For example, a first response with 7 comments disables load-more,
	 * and one with 10 enables it.
	 */
	private void setContent(String jsonDate) {
		commentList.setPullRefreshEnable(true);
		
		commentArrayList = jsonParser.getCommentList(jsonDate);
		commentAdapter = new CommentListAdapter(Comment.this, commentArrayList);
		commentList.setAdapter(commentAdapter);
		page = 1;
		commentList.setMyListViewListener(this);
		if(commentArrayList.size() < 10) {
			commentList.setPullLoadEnable(false);
		} else {
			commentList.setPullLoadEnable(true);
		}
	}
	
	/**
	 * Ends both the refresh and the load-more indicators, whichever one is running, and stamps the
	 * refresh time label.
	 */
	private void onStopLoad() {
		commentList.stopRefresh();
		commentList.stopLoadMore();
		commentList.setRefreshTime("刚刚");
	}
	
	@Override
	public void onRefresh() {
		AsyncHttpClient listClient = new AsyncHttpClient(); //实例化
		listClient.get(listUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String jsonDate) {
				setContent(jsonDate);
				onStopLoad();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				onStopLoad();
			}
		});
	}
	@Override
	public void onLoadMore() {
		page++;
		
		AsyncHttpClient listClient = new AsyncHttpClient(); //实例化
		String url = listUrl+"&page="+page;
		listClient.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String jsonDate) {
				commentArrayListPage = jsonParser.getCommentList(jsonDate);
				commentArrayList.addAll(commentArrayListPage);
				commentAdapter.refreshData(commentArrayList);

				onStopLoad();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				page--;
				onStopLoad();
			}
		});
	}
	
	public void myClick(View target) {
		switch (target.getId()) {
		case R.id.backBtn:
			finish();
			break;
			
		case R.id.commentSend:
			// Guard against double submission. Every exit path below must reset commentFlag, or
			// sending stays blocked for the rest of the activity.
			if(!commentFlag) {
				commentFlag = true;
				
				String commentStr = commentET.getText().toString();
				// The field is cleared before validation, so even an empty attempt leaves it
				// blank.
				commentET.setText("");
				if(commentStr.equals("")) {
					Toast.makeText(Comment.this, "评论内容不能为空！", Toast.LENGTH_SHORT).show();
					commentFlag = false;
					break;
				}
				RequestParams params = new RequestParams();
				params.put("uid", app.getUid());
				params.put("product_id", product_id);
				params.put("object_id", id);
				params.put("comment_content", commentStr);
				
				AsyncHttpClient client = new AsyncHttpClient();
				client.post(commentAddUrl, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String sendStr) {
						// Only the first entry's message is shown, whatever the server's verdict.
						// The list is then reloaded through setContent, which also resets paging
						// to page 1.
						arrayList = jsonParser.getSendComment(sendStr);
						Toast.makeText(Comment.this, arrayList.get(0).get("message").toString(), Toast.LENGTH_SHORT).show();
						
						AsyncHttpClient listClient = new AsyncHttpClient(); //实例化
						listClient.get(listUrl, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String jsonDate) {
								setContent(jsonDate);
								commentFlag = false;
							}

							@Override
							public void onFailure(Throwable error, String content) {
								commentFlag = false;
							}
						});
					}

					@Override
					public void onFailure(Throwable error, String content) {
						commentFlag = false;
					}
				});
			}
			break;
		}
	}

	public void getWidget() {
		backBtn = (Button) findViewById(R.id.backBtn);
		
		commentET = (EditText) findViewById(R.id.commentET);
		commentSend = (Button) findViewById(R.id.commentSend);
		
		commentList = (MyListView) findViewById(R.id.conList);
	}

	/**
	 * Intentionally empty. The list is wired up later in setContent, once data has arrived.
	 */
	public void setWidget() {
		
	}

}
