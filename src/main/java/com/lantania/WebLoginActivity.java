/*
 * Runs a login screen that switches between a username/password form and a logged-in panel, based
 * on the user name stored in app. onCreate looks up the views, lets setWidget choose which panel
 * shows, and warns when the username field is left empty. myClick dispatches on view id. It
 * handles navigation, posts the credentials to loginUrl and, on success, stores uid, name and
 * portrait in app and calls setWidget again to switch panels. Logout blanks those values and
 * switches back. A failed login shows a custom dialog, and the social-login entries only show a
 * toast.
 */
package com.lantania;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lantania.config.MyActivity;
import com.lantania.json.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

public class WebLoginActivity extends MyActivity {

	private Button backBtn, forgetPsd, registBtn, loginBtn , logoutBtn;
	private EditText userET, psdET;
	private LinearLayout sinaLL, tencentLL, weixinLL, baiduLL, qqLL;

	private RelativeLayout userNameRL, psdRL, loginRL, logoutRL, logoutBtnRL;

	private TextView userTV;

	JsonParser jsonParser = new JsonParser();
	/**
	 * Holds the parsed login response; only element 0 is ever read.
	 */
	private ArrayList<HashMap<String, Object>> arrayList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weblogin);

		getWidget();
		setWidget();

		// The warning fires when focus leaves the username field and it is empty. It is only a
		// hint and does not block the login button.
		userET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (!userET.hasFocus()) {
					if(userET.getText().toString().equals("") || userET.getText().toString().equals(null)){
						Toast.makeText(WebLoginActivity.this,
							    "用户名/邮箱 不能为空！", Toast.LENGTH_SHORT).show();
					}
				}
			}

		});
	}

	private void getWidget() {

		backBtn = (Button) findViewById(R.id.backBtn);
		userET = (EditText) findViewById(R.id.userET);
		psdET = (EditText) findViewById(R.id.psdET);
		forgetPsd = (Button) findViewById(R.id.forgetPsd);
		registBtn = (Button) findViewById(R.id.registBtn);
		loginBtn = (Button) findViewById(R.id.loginBtn);

		sinaLL = (LinearLayout) findViewById(R.id.sinaLL);
		tencentLL = (LinearLayout) findViewById(R.id.tencentLL);
		weixinLL = (LinearLayout) findViewById(R.id.weixinLL);
		baiduLL = (LinearLayout) findViewById(R.id.baiduLL);
		qqLL = (LinearLayout) findViewById(R.id.qqLL);

		userNameRL = (RelativeLayout) findViewById(R.id.userNameRL);
		psdRL = (RelativeLayout) findViewById(R.id.psdRL);
		loginRL = (RelativeLayout) findViewById(R.id.loginRL);
		logoutRL = (RelativeLayout) findViewById(R.id.logoutRL);
		logoutBtnRL = (RelativeLayout) findViewById(R.id.logoutBtnRL);

		userTV = (TextView) findViewById(R.id.userTV);
		logoutBtn = (Button) findViewById(R.id.logoutBtn);
	}

	private void setWidget() {
		// The user name alone decides the state: an empty name shows the form, and any other name
		// shows the logout panel with that name.
		if (!app.getUserName().equals("") && !app.getUserName().equals(null)) {
			userNameRL.setVisibility(View.GONE);
			psdRL.setVisibility(View.GONE);
			loginRL.setVisibility(View.GONE);
			logoutRL.setVisibility(View.VISIBLE);
			logoutBtnRL.setVisibility(View.VISIBLE);
			userTV.setText(app.getUserName());
		}else{
			userNameRL.setVisibility(View.VISIBLE);
			psdRL.setVisibility(View.VISIBLE);
			loginRL.setVisibility(View.VISIBLE);
			logoutRL.setVisibility(View.GONE);
			logoutBtnRL.setVisibility(View.GONE);
		}
	}

	/**
	 * Handles clicks by view id; an id without a case does nothing.
	 */
	public void myClick(View view) {
		switch (view.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.registBtn:
			Intent registIntent = new Intent(this, RegistActivity.class);
			startActivity(registIntent);
			// Registration replaces this screen by finishing it, while forgot-password leaves it
			// on the back stack.
			finish();
			break;
		case R.id.forgetPsd:
			Intent getBackIntent = new Intent(this, GetBackPSDActivity.class);
			startActivity(getBackIntent);
			break;
		case R.id.loginBtn:
			// An empty username sends no request and shows no message here. The password is not
			// checked, so an empty password is posted as "".
			if (!userET.getText().toString().equals("") && !userET.getText().toString().equals(null)) {
				String userStr = userET.getText().toString();
				String psdStr = psdET.getText().toString();
				RequestParams params = new RequestParams();
				params.put("username", userStr);
				params.put("password", psdStr);

				AsyncHttpClient client = new AsyncHttpClient();
				client.post(loginUrl, params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String loginStr) {
						arrayList = jsonParser.getLogin(loginStr);
						// The response counts as a failure only when success is "false" or ""; any
						// other value is treated as logged in, and uid, username and portrait are
						// then read from the same element.
						if(arrayList.get(0).get("success").toString().equals("false")
								|| arrayList.get(0).get("success").toString().equals("")){
							loginLoseAlert();
						}else{
							app.setUid(arrayList.get(0).get("uid").toString());
							app.setUserName(arrayList.get(0).get("username").toString());
							app.setUserPortrait(arrayList.get(0).get("portrait").toString());
							// Re-running setWidget after the name is stored switches the screen to
							// the logged-in panel.
							setWidget();
						}
					}

				});
			}
			break;
		case R.id.logoutBtn:
			// Logout clears uid, name and portrait. setWidget checks only the name, so the form
			// reappears.
			app.setUid("");
			app.setUserName("");
			app.setUserPortrait("");
			setWidget();
			break;
		case R.id.sinaLL:
			// The social-login entries only toast their label; no login request is made.
			Toast.makeText(this, "新浪微博登录", Toast.LENGTH_SHORT).show();
			break;
		case R.id.tencentLL:
			Toast.makeText(this, "腾讯微博登录", Toast.LENGTH_SHORT).show();
			break;
		case R.id.weixinLL:
			Toast.makeText(this, "微信登录", Toast.LENGTH_SHORT).show();
			break;
		case R.id.baiduLL:
			Toast.makeText(this, "百度登录", Toast.LENGTH_SHORT).show();
			break;
		case R.id.qqLL:
			Toast.makeText(this, "QQ登录", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	public void loginLoseAlert() {
		// A screen the user has left while the request ran shows no dialog.
		if (isFinishing()) {
			return;
		}
		// The layout is set on the dialog's window after show(), so it replaces the dialog's
		// default content.
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.show();
		Window window = alert.getWindow();
		window.setContentView(R.layout.login_lose_alert);
	}
}
