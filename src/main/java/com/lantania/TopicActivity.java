/*
 * Shows one topic and its reports in a list, and opens a detail screen for the row the user taps.
 * onCreate binds the views, reads the "id" extra and sends an async GET for that topic. On success
 * the same JSON string is parsed twice, once into a topic map and once into a report list, and
 * both are kept in fields. The adapter and the click listener both read these fields: row 0 stands
 * for the topic and row n for report n-1. The back button only finishes the screen.
 */
package com.lantania;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lantania.adapter.ReportListAdapter;
import com.lantania.config.MyActivity;
import com.lantania.detaile.Detaile;
import com.lantania.json.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class TopicActivity extends MyActivity {

	Button backBtn;
	ListView topicList;
	
	JsonParser jsonParser = new JsonParser();
	/**
	 * Stays null until the response is parsed; the click listener is attached only after both
	 * fields are set, so it never reads them as null.
	 */
	HashMap<String, Object> topicHashMap = null;
	ArrayList<HashMap<String, Object>> reportArrayList = null;
	
	private String id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic);

		// Must run before the request and the back-button wiring, because both use the views it
		// looks up.
		getWidget();
		
		id = getIntent().getExtras().getString("id");

		AsyncHttpClient client = new AsyncHttpClient();
		// The topic id is appended as the only query parameter, so id "7" requests topicUrl +
		// "?id=7".
		String urlString = topicUrl + "?id="+id;
		client.get(urlString,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String jsonDate) {
						
						topicHashMap = jsonParser.getTopicContent(jsonDate);
						reportArrayList = jsonParser.getReportContent(jsonDate);
						
						// The adapter gets the topic map as well as the reports, matching the
						// click handler, which treats position 0 as the topic.
						ReportListAdapter reportAdapter = new ReportListAdapter(TopicActivity.this, reportArrayList, topicHashMap);
						topicList.setAdapter(reportAdapter);
						topicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Intent intent = new Intent();
								intent.setClass(TopicActivity.this, Detaile.class);
								// Every branch below sets tag to 0 again, so its value does not
								// depend on the row.
								intent.putExtra("tag", 0);
								// Position 0 is the topic row: its tid goes out as "id", with type
								// "tid".
								if(position == 0){
									intent.putExtra("type", "tid");
									intent.putExtra("id", topicHashMap.get("tid").toString());
									intent.putExtra("product_id", topicHashMap.get("product_id").toString());
									intent.putExtra("tag", 0);
									intent.putExtra("title", topicHashMap.get("title").toString());
									intent.putExtra("description", topicHashMap.get("description").toString());
									intent.putExtra("cover", topicHashMap.get("cover").toString());
								}else{
									// Report rows are offset by one, so position 3 reads index 2.
									// A contents_id of "0" or "" opens the report by its rid; any
									// other value opens it by contents_id. Title, description and
									// cover come from the report_ keys in both cases.
									if(reportArrayList.get(position-1).get("contents_id").toString().equals("0") ||
											reportArrayList.get(position-1).get("contents_id").toString().equals("")){
										intent.putExtra("type", "rid");
										intent.putExtra("id", reportArrayList.get(position-1).get("rid").toString());
										intent.putExtra("product_id", reportArrayList.get(position-1).get("product_id").toString());
										intent.putExtra("tag", 0);
										intent.putExtra("title", reportArrayList.get(position-1).get("report_title").toString());
										intent.putExtra("description", reportArrayList.get(position-1).get("report_description").toString());
										intent.putExtra("cover", reportArrayList.get(position-1).get("report_cover").toString());
									}else{
										intent.putExtra("type", "contents_id");
										intent.putExtra("id", reportArrayList.get(position-1).get("contents_id").toString());
										intent.putExtra("product_id", reportArrayList.get(position-1).get("product_id").toString());
										intent.putExtra("tag", 0);
										intent.putExtra("title", reportArrayList.get(position-1).get("report_title").toString());
										intent.putExtra("description", reportArrayList.get(position-1).get("report_description").toString());
										intent.putExtra("cover", reportArrayList.get(position-1).get("report_cover").toString());
									}
								}			
								startActivity(intent);
							}

						});
					}
		});

		// Finishing returns to the previous screen without waiting for the request; onSuccess
		// still runs if the response arrives later.
		backBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}

		});

	}

	public void getWidget() {
		backBtn = (Button) findViewById(R.id.backBtn);
		topicList = (ListView)findViewById(R.id.topicList);
	}
}
