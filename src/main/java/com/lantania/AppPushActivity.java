/*
 * Lists recommended apps fetched from the server, and opens an app's download address when its row
 * is tapped. onCreate starts an asynchronous GET to appPushUrl. The success callback parses the
 * JSON into appArrayList and only then sets the list's adapter, so rows appear only after the
 * answer arrives. The click listener reads that same list by row position and uses the row's
 * download_url as the URI of an ACTION_VIEW intent.
 */
package com.lantania;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lantania.adapter.AppPushListAdapter;
import com.lantania.config.MyActivity;
import com.lantania.json.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

// 应用推荐界面
public class AppPushActivity extends MyActivity {

	private ListView applications;
	JsonParser jsonParser = new JsonParser();
	private ArrayList<HashMap<String, Object>> appArrayList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_push);
		applications = (ListView) findViewById(R.id.applications);

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(appPushUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String jsonDate) {
				appArrayList = jsonParser.getAppPushList(jsonDate);
				applications.setAdapter(new AppPushListAdapter(AppPushActivity.this, appArrayList));
			}
		});

		// A tap opens the app's download address.
		applications.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(appArrayList.get(position).get("download_url").toString())));
			}
		});
	}

	/**
	 * Only the back button acts here: it finishes the screen, and other ids fall through the
	 * switch.
	 */
	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		}
	}
}
