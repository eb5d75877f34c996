/*
 * Shows the system messages screen, where the back button closes it; onCreate only looks that
 * button up and never calls the empty setWidget.
 */
package com.lantania;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lantania.config.MyActivity;

public class SYSMessagesActivity extends MyActivity{
	
	private Button backBtn;//返回键
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_messages);
		getWidget();
	}

	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;

		default:
			break;
		}
	}

	public void getWidget() {
		backBtn=(Button)this.findViewById(R.id.backBtn);
	}

	public void setWidget() {
		
	}

}
