/*
 * Settings screen with a push toggle, a version check and links to the feedback and about screens.
 * The push setting is kept on app through getPush and savePush. setWidget reads it at start so the
 * switch image matches, and each click on the push row flips both the stored value and the image.
 * showAlert asks versionUrl for the server version as a plain number, compares it with
 * app.localVersionName, and shows either an update offer that starts UpdateService or a notice
 * that the app is current.
 */
package com.lantania;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantania.config.MyActivity;
import com.lantania.service.UpdateService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class SetActivity extends MyActivity {
	private Button backBtn;// 返回键
	private RelativeLayout pushRL, updateRL, feedbackRL, aboutRL;// 推送、升级、反馈、关于
	private ImageView btnOnIV, updateIV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);
		getWidget();
		setWidget();
	}

	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.pushRL:
			// The stored setting decides the new state, not the image, so the image is always
			// rewritten to agree with what is saved.
			if (app.getPush()) {
				btnOnIV.setBackgroundResource(R.drawable.btn_off);
				app.savePush(false);
			} else {
				btnOnIV.setBackgroundResource(R.drawable.btn_on);
				app.savePush(true);
			}
			break;
		case R.id.updateRL:
			showAlert();
			break;
		case R.id.feedbackRL:
			Intent feedbackIntent = new Intent(SetActivity.this,
					FeedBackActivity.class);
			startActivity(feedbackIntent);
			break;
		case R.id.aboutRL:
			Intent aboutIntent = new Intent(SetActivity.this,
					AboutUSActivity.class);
			startActivity(aboutIntent);
			break;
		default:
			break;
		}
	}

	public void getWidget() {
		backBtn = (Button) this.findViewById(R.id.backBtn);
		pushRL = (RelativeLayout) this.findViewById(R.id.pushRL);
		btnOnIV = (ImageView) this.findViewById(R.id.btnOnIV);
		updateRL = (RelativeLayout) this.findViewById(R.id.updateRL);
		updateIV = (ImageView) this.findViewById(R.id.updateIV);
		feedbackRL = (RelativeLayout) this.findViewById(R.id.feedbackRL);
		aboutRL = (RelativeLayout) this.findViewById(R.id.aboutRL);
	}

	/**
	 * Called once from onCreate after getWidget; without it the switch would show the layout's
	 * default image whatever the saved setting is.
	 */
	public void setWidget() {
		if (app.getPush()) {
			btnOnIV.setBackgroundResource(R.drawable.btn_on);
		} else {
			btnOnIV.setBackgroundResource(R.drawable.btn_off);
		}
	}

	/**
	 * The dialog is built up front but shown only inside the response callback, so nothing appears
	 * unless the request succeeds while the screen is still open.
	 */
	public void showAlert() {
		final AlertDialog alert = new AlertDialog.Builder(SetActivity.this)
				.create();

		AsyncHttpClient versionClient = new AsyncHttpClient();
		versionClient.get(versionUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String jsonDate) {
				if (isFinishing()) {
					return;
				}
				// The body must be a bare number, and text such as "v1.2" makes parseFloat throw.
				// Versions compare as decimals, so "1.10" parses to 1.1 and counts as older than
				// "1.2".
				float serverVersion=Float.parseFloat(jsonDate);
				// The comparison is strict, so an equal version falls to the else branch and gets
				// the up-to-date notice.
				if (app.localVersionName<serverVersion) {
					alert.show();
					Window window = alert.getWindow();
					window.setContentView(R.layout.alert);
					
					TextView title = (TextView) window.findViewById(R.id.title);
					Button leftBtn = (Button) window.findViewById(R.id.leftBtn);
					Button rightBtn = (Button) window.findViewById(R.id.rightBtn);
					// The title shows the server's raw response text after the prefix.
					title.setText("发现新版本"+jsonDate);
					leftBtn.setText("返回");
					rightBtn.setText("立即更新");
					
					leftBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alert.cancel();
						}

					});
					rightBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// UpdateService receives the app's display name under the "app_name"
							// extra, and the dialog closes once the service has been asked to
							// start.
							Intent updateIntent = new Intent(SetActivity.this, UpdateService.class);
							updateIntent.putExtra("app_name",
									SetActivity.this.getResources().getString(R.string.app_name));
							SetActivity.this.startService(updateIntent);
							alert.cancel();
						}

					});
				}else {
					alert.show();
					Window window = alert.getWindow();
					window.setContentView(R.layout.alert);
					
					TextView title = (TextView) window.findViewById(R.id.title);
					Button leftBtn = (Button) window.findViewById(R.id.leftBtn);
					Button rightBtn = (Button) window.findViewById(R.id.rightBtn);
					title.setText("亲，已经是最新版本了！");
					leftBtn.setText("返回");
					// With only one button left, it takes the send-button background and white
					// text, and the right button is GONE so it takes no space.
					leftBtn.setTextColor(Color.WHITE);
					leftBtn.setBackgroundResource(R.drawable.share_send_normal);
					rightBtn.setVisibility(View.GONE);
					
					leftBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alert.cancel();
						}
					});
				}
			}
		});
	}
}
