/*
 * Shows the about layout and finishes the screen when the view passed to myClick has the id
 * backBtn; any other view is ignored.
 */
package com.lantania;

import android.os.Bundle;
import android.view.View;

import com.lantania.config.MyActivity;

// 关于我们界面
public class AboutUSActivity extends MyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}

	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		}
	}
}
