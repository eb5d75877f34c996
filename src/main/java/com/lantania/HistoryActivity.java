/*
 * Shows a "today in history" entry with a cover image, time, title and description. When the
 * network is up, the JSON is fetched from historyUrl, stored in app and then rendered. When
 * offline, whatever JSON app already holds is rendered, and nothing is filled in if app holds
 * none. Tapping the screen opens MainActivity and closes this one with a slide animation.
 */
package com.lantania;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantania.config.MyActivity;
import com.lantania.json.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

// 历史上的今天的界面
public class HistoryActivity extends MyActivity {

	RelativeLayout historyLayout;
	ImageView img;
	LinearLayout historyLin;
	TextView historyTitle;
	TextView historyDescription;
	TextView historyTime;
	HashMap<String, Object> hashMap = null;
	JsonParser jsonParser = new JsonParser();
	String jsonDate = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		getWidget();
		if (isNetworkConnected(HistoryActivity.this)) {
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(historyUrl, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					// Storing the reply in app lets a later offline launch render the last fetched
					// copy.
					app.setHistoryJsonDate(response);

					// The callback runs after onCreate has returned, so the widgets found by
					// getWidget() are already set.
					setContentsView();
				}
			});
		} else {
			setContentsView();
		}

		historyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent(HistoryActivity.this,
						MainActivity.class);
				startActivity(mainIntent);
				// Finishing here keeps this screen out of the back stack, so back from
				// MainActivity does not return to it.
				finish();
				overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			}
		});

	}

	public void setContentsView() {
		historyJsonDate = app.getHistoryJsonDate();
		
		// A null value means nothing was ever fetched, so the entry panel is left as the layout
		// defines it.
		if (historyJsonDate != null) {
			hashMap = jsonParser.gethistoryContent(historyJsonDate);
			// The map must contain "cover", "time", "title" and "description", because each value
			// is read with toString().
			setImg(img, hashMap.get("cover").toString());
			setWidget(hashMap);
		}
	}

	public void getWidget() {
		historyLayout = (RelativeLayout) findViewById(R.id.history);
		img = (ImageView) findViewById(R.id.img);
		historyLin = (LinearLayout) findViewById(R.id.historyLin);
		historyTime = (TextView) findViewById(R.id.historyTime);
		historyTitle = (TextView) findViewById(R.id.historyTitle);
		historyDescription = (TextView) findViewById(R.id.historyDescription);
	}

	public void setWidget(HashMap<String, Object> hashMap) {
		// The entry panel is made visible only once data is present to fill it.
		historyLin.setVisibility(View.VISIBLE);
		historyTime.setText(hashMap.get("time").toString());
		historyTitle.setText(hashMap.get("title").toString());
		historyDescription.setText(hashMap.get("description").toString());
	}
}
