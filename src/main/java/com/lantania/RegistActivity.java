/*
 * Registers a new account from five text fields and a terms checkbox drawn as an image. myClick
 * flips the checkbox and, on the register button, requires the box to be ticked and both passwords
 * to match before posting the fields to registUrl. JsonParser.getRegist turns the reply into
 * arrayList, which registLoseAlert also reads. A success value of "false" or empty shows the
 * failure dialog with the server's message; any other value stores uid, username and portrait on
 * app and replaces this screen with the login screen.
 */
package com.lantania;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantania.config.MyActivity;
import com.lantania.json.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

public class RegistActivity extends MyActivity {

	private Button backBtn, registBtn;
	private EditText usernameET, nicknameET, emailET, psdET, confirmPsdET;
	private ImageView registIV;
	/**
	 * Starts false, so the register button refuses until the image has been clicked once; each
	 * later click flips it.
	 */
	private Boolean regBoolean = false;//勾选框,TRUE为已勾选，FALSE为未选
	JsonParser jsonParser = new JsonParser();
	/**
	 * Filled in the response callback and read by registLoseAlert, so the alert must run only
	 * after a reply has been parsed.
	 */
	private ArrayList<HashMap<String, Object>> arrayList = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist);
		getWidget();
		setWidget();
	}

	private void getWidget() {
		backBtn = (Button) this.findViewById(R.id.backBtn);
		usernameET = (EditText) this.findViewById(R.id.usernameET);
		nicknameET = (EditText) this.findViewById(R.id.nicknameET);
		emailET = (EditText) this.findViewById(R.id.emailET);
		psdET = (EditText) this.findViewById(R.id.psdET);
		confirmPsdET = (EditText) this.findViewById(R.id.confirmPsdET);
		registIV = (ImageView) this.findViewById(R.id.registIV);
		registBtn = (Button) this.findViewById(R.id.registBtn);
	}

	private void setWidget() {
		// Matches the image to regBoolean's starting value of false.
		registIV.setBackgroundResource(R.drawable.regist_normal);
	}

	public void myClick(View v) {

		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.registIV://"同意服务条款的"勾选框
			if (!regBoolean) {
				registIV.setBackgroundResource(R.drawable.regist_press);
				regBoolean = true;
			} else {
				registIV.setBackgroundResource(R.drawable.regist_normal);
				regBoolean = false;
			}
			break;
		case R.id.registBtn://注册按钮
			if (regBoolean) {
				final String userName = usernameET.getText().toString();
				final String nickname = nicknameET.getText().toString();
				final String email = emailET.getText().toString();
				final String psd = psdET.getText().toString();
				final String confirmPsd = confirmPsdET.getText().toString();
				System.out.println("用户名："+userName);
				System.out.println("匿名："+nickname);
				System.out.println("邮箱："+email);
				// Only exact equality is checked, so two empty passwords still match and are sent.
				if (psd.equals(confirmPsd)) {
					//发起后台注册请求
					RequestParams params = new RequestParams();
					params.put("username",userName );
					params.put("nickname", nickname);
					params.put("password", psd);
					params.put("password_verify", confirmPsd);
					params.put("email", email);
					AsyncHttpClient client = new AsyncHttpClient();
					// The handler only reacts to a successful reply, so a failed request leaves
					// the form unchanged and shows no message.
					client.post(registUrl, params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String registStr) {
							System.out.println("返回数据："+registStr);
							//解析返回json数据
							arrayList = jsonParser.getRegist(registStr);
							// Only the first parsed entry decides: a reply with success "false"
							// shows the failure dialog, and a value such as "true" counts as
							// success.
							if (arrayList.get(0).get("success").toString().equals("false")||arrayList.get(0).get("success").toString().equals("")) {
								//弹出注册失败提醒
								registLoseAlert();
							}else {
								//保存用户名、头像
								app.setUid(arrayList.get(0).get("uid").toString());
								app.setUserName(arrayList.get(0).get("username").toString());
								app.setUserPortrait(arrayList.get(0).get("portrait").toString());
								//进入登陆页面
								Intent intent=new Intent();
								intent.setClass(RegistActivity.this, WebLoginActivity.class);
								startActivity(intent);
								// Finishing removes the filled form from the back stack, so going
								// back from the login screen does not return to it.
								finish();
							}
						}
					});

				}else{
					Toast.makeText(this, "前后输入的密码不一致", Toast.LENGTH_SHORT).show();
				}

			}else{
				Toast.makeText(this, "同意服务条款才能注册", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	public void registLoseAlert(){
		// A screen the user has left while the request ran shows no dialog.
		if (isFinishing()) {
			return;
		}
		AlertDialog alert=new AlertDialog.Builder(RegistActivity.this).create();
		// The custom layout is set after show, because showing the dialog builds its default
		// content, which would otherwise replace the layout.
		alert.show();
		Window window = alert.getWindow();
		window.setContentView(R.layout.login_lose_alert);
		
		TextView logTV1=(TextView)window.findViewById(R.id.logTV1);
		TextView logTV2=(TextView)window.findViewById(R.id.logTV2);
		
		logTV1.setText("注册失败");
		// Takes the message from the first entry parsed by the callback that called this method.
		logTV2.setText(arrayList.get(0).get("message").toString());
	}

}
