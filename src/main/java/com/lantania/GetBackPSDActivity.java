/*
 * Asks the server at getBackPSDUrl to recover a password for the email the user enters. The POST
 * is asynchronous, and the reply is parsed by getBackPSD() into arrayList, whose first entry
 * decides the outcome. A "success" of "false" or empty opens a failure dialog showing the server's
 * message. Any other value shows the message in a toast and closes the screen. An empty email is
 * refused locally with a toast.
 */
package com.lantania;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lantania.config.MyActivity;
import com.lantania.json.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

// 查找密码界面
public class GetBackPSDActivity extends MyActivity {

	private Button backBtn;
	private EditText emailET;
	private Button registBtn;
	JsonParser jsonParser = new JsonParser();
	private ArrayList<HashMap<String, Object>> arrayList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_back_psd);
		getWidget();
	}

	/**
	 * 监听点击按钮事件
	 * @param view
	 */
	public void myClick(View view) {
		switch (view.getId()) {
		case R.id.backBtn:
			finish();
			break;

		case R.id.registBtn:
			String emailStr = emailET.getText().toString();

			if (!emailStr.equals(null) && !emailStr.equals("")) {
				RequestParams params = new RequestParams();
				params.put("email", emailStr);
				AsyncHttpClient client = new AsyncHttpClient();
				client.post(getBackPSDUrl, params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String loginStr) {

								// arrayList is kept as a field because backLoseAlert() reads the
								// message from it after this call.
								arrayList = jsonParser.getBackPSD(loginStr);
								// Both "false" and an empty string count as failure, so only a
								// non-empty value other than "false" is treated as success.
								if (arrayList.get(0).get("success").toString()
										.equals("false")
										|| arrayList.get(0).get("success")
												.toString().equals("")) {
									backLoseAlert();
								} else {

									Toast.makeText(GetBackPSDActivity.this,
											arrayList.get(0).get("message")
													.toString(),
											Toast.LENGTH_SHORT).show();
									// Closing the screen after success returns the user to the
									// previous screen.
									finish();
								}

							}
						});
			} else {
				Toast.makeText(this, "注册邮箱不能为空！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * 获得页面上的控件ID
	 */
	public void getWidget() {
		backBtn = (Button) findViewById(R.id.backBtn);
		registBtn = (Button) findViewById(R.id.registBtn);
		emailET = (EditText) findViewById(R.id.emailET);
	}

	/**
	 * 找回密码失败对话框
	 */
	public void backLoseAlert() {
		// A screen the user has left while the request ran shows no dialog.
		if (isFinishing()) {
			return;
		}
		AlertDialog alert = new AlertDialog.Builder(GetBackPSDActivity.this)
				.create();
		alert.show();
		Window window = alert.getWindow();
		// The custom layout is set after show(), because the dialog installs its own content when
		// it is first shown, which would replace content set earlier.
		window.setContentView(R.layout.login_lose_alert);
		TextView logTV1 = (TextView) window.findViewById(R.id.logTV1);
		TextView logTV2 = (TextView) window.findViewById(R.id.logTV2);
		logTV1.setText("找回密码失败");
		// Relies on arrayList having been filled by the response handler just before this call.
		logTV2.setText(arrayList.get(0).get("message").toString());
	}
}
