/*
 * Shows the saved collection entries from CollectService and lets the user delete the ones marked
 * with status 1. Both the list and the delete pass read the same window, getScrollData(0, 20), so
 * only entries in that window are shown, deleted or reset. The delete button removes every marked
 * entry in that window and refreshes the adapter. Leaving through the back button or the back key
 * clears the remaining marks by setting status 1 back to 0. When the store is empty at creation,
 * the list and the buttons are hidden and the empty layout is shown.
 */
package com.lantania;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lantania.adapter.CollectListAdapter;
import com.lantania.config.MyActivity;
import com.lantania.db.Collect;
import com.lantania.db.CollectService;

import java.util.List;

// the activity of show collection list/编辑收藏列表界面
public class CollectActivity extends MyActivity {

	private Button backBtn;
	private Button editBtn;
	private ListView conList;
	private LinearLayout emptyLL;
	CollectService collectService;
	List<Collect> collects;
	CollectListAdapter adapter;
	private Button delBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect);
		getWidget();
		setWidget();
		collectService = new CollectService(CollectActivity.this);
		// Needs collectService and conList, so it must run after getWidget() and after the service
		// is built.
		adapterShow();

		System.out.println("收藏数：" + collectService.getCount());
		// 如果数据库里没有收藏的数据，页面显示为空
		if (collectService.getCount() < 1) {
			conList.setVisibility(View.GONE);
			delBtn.setVisibility(View.GONE);
			editBtn.setVisibility(View.GONE);
			emptyLL.setVisibility(View.VISIBLE);
		}

		// 删除列表项
		delBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The list is re-read so that marks set since the list was last loaded are
					// seen.
					collects = collectService.getScrollData(0, 20);
					for (int i = 0; i < collects.size(); i++) {
						// 如果状态是1，说明是需要删除的项
						if (collects.get(i).getStatus() == 1) {
							collectService
									.deleteData(collects.get(i).getObject_id());
						}
					}
					// 刷新列表
					collects = collectService.getScrollData(0, 20);
					adapter.RefreshData(collects);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 获得收藏列表并显示在页面上
	 */
	public void adapterShow() {
		collects = collectService.getScrollData(0, 20);
		adapter = new CollectListAdapter(this, collects);
		conList.setAdapter(adapter);
	}

	/**
	 * 监听点击按钮事件
	 * 
	 * @param view
	 */
	public void myClick(View view) {
		switch (view.getId()) {
		case R.id.backBtn:
			// finish() does not end this method, so the status reset below still runs before the
			// activity goes away.
			finish();
			// 把状态为1的，变为0
			collects = collectService.getScrollData(0, 20);
			for (int i = 0; i < collects.size(); i++) {
				// 如果状态是1，说明是需要删除的项
				if (collects.get(i).getStatus() == 1) {
					collectService.updateStatus(collects.get(i).getObject_id(),
							0);
				}
			}
			break;
		}
	}

	/**
	 * 获得页面上的控件ID
	 */
	public void getWidget() {
		backBtn = (Button) findViewById(R.id.backBtn);
		editBtn = (Button) findViewById(R.id.editBtn);
		emptyLL = (LinearLayout) findViewById(R.id.emptyLL);
		conList = (ListView) findViewById(R.id.conList);
		delBtn = (Button) findViewById(R.id.delBtn);
	}

	/**
	 * 设置控件属性
	 */
	public void setWidget() {
		editBtn.setText("编辑");
	}

	/**
	 * 点击手机的返回键，把状态为1的，变为0
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key, running the same reset as the back button and returning true so
		// the default handling is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// 把状态为1的，变为0
			collects = collectService.getScrollData(0, 20);
			for (int i = 0; i < collects.size(); i++) {
				// 如果状态是1，说明是需要删除的项
				if (collects.get(i).getStatus() == 1) {
					collectService.updateStatus(collects.get(i).getObject_id(),
							0);
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
