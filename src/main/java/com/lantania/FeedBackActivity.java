/*
 * Sends the user's feedback text to feedbackUrl with an asynchronous POST carrying uid, token and
 * feedback. The token is the app's web token, or the device IMEI when the web token is empty. On
 * success the reply is parsed with getLogin() and the first entry's "message" is shown in a toast.
 * Empty text is rejected with a toast before any request is made.
 */
package com.lantania;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lantania.config.MyActivity;
import com.lantania.json.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

// 意见反馈界面
public class FeedBackActivity extends MyActivity {

	private Button backBtn;
	private EditText contentET;
	private Button sendBtn;
	JsonParser jsonParser = new JsonParser();
	private ArrayList<HashMap<String, Object>> arrayList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		getWidget();
	}

	public void myClick(View view) {
		switch (view.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.sendBtn:
			String contentStr = contentET.getText().toString();

			if (!contentStr.equals("") && !contentStr.equals(null)) {

				String deviceID = "";
				// An empty web token means no web session, so the IMEI is sent as the token.
				if (app.getWebToken().equals("")) {
					// 获取设备IMEI号
					TelephonyManager tm = (TelephonyManager) getBaseContext()
							.getSystemService(Context.TELEPHONY_SERVICE);
					deviceID = tm.getDeviceId();
				} else {
					deviceID = app.getWebToken();
				}

				RequestParams params = new RequestParams();
				params.put("uid", app.getUid());
				params.put("token", deviceID);
				params.put("feedback", contentStr);
				AsyncHttpClient client = new AsyncHttpClient();
				// The request runs off the UI thread; only onSuccess is overridden, so a failed
				// request shows nothing.
				client.post(feedbackUrl, params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String loginStr) {

								// The reply has the same shape as a login reply, so the login
								// parser is reused and only element 0 is read.
								arrayList = jsonParser.getLogin(loginStr);
								Toast.makeText(FeedBackActivity.this,
										arrayList.get(0).get("message")
												.toString(), Toast.LENGTH_SHORT)
										.show();
							}
						});
			} else {
				Toast.makeText(this, "反馈信息不能为空！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/*
	 * 获得控件id
	 */
	public void getWidget() {
		backBtn = (Button) findViewById(R.id.backBtn);
		contentET = (EditText) findViewById(R.id.contentET);
		sendBtn = (Button) findViewById(R.id.sendBtn);
	}
}
