/*
 * Builds the right-side panel from the sns layout: the constructor inflates it, looks up its
 * widgets, shows the stored user name or a login prompt, then attaches click handlers that open
 * other activities. MainMoveView adds getView() as a child and calls setWidth while measuring.
 */
package com.lantania;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class MainRightView{

	/**
	 * Static, so each new instance replaces the activity used by every instance.
	 */
	private static MainActivity mainActivity;
	private View view;

	private ScrollView layout;
	private ImageView headImg;// 头像
	private TextView userName;//用户名
	private Button collect;//收藏
	private RelativeLayout push;//推送
	private RelativeLayout set;//设置
	private MainMoveView moveView;

	public MainRightView(MainActivity c, MainMoveView v) {
		MainRightView.mainActivity=c;
		moveView=v;
		LayoutInflater inflater=LayoutInflater.from(mainActivity);
		// Inflated with no parent, so the root has no layout params until a parent adds it;
		// setWidth depends on that having happened.
		view=inflater.inflate(R.layout.sns,null);
		getWidget();
		setWidget();
		viewAnswer();
	}

	/**
	 * 获得控件
	 */
	public void getWidget(){
		layout=(ScrollView)view.findViewById(R.id.sns);
		headImg=(ImageView)view.findViewById(R.id.snsHead);
		userName = (TextView)view.findViewById(R.id.userName);
		collect = (Button)view.findViewById(R.id.collect);
		push = (RelativeLayout)view.findViewById(R.id.push);
		set = (RelativeLayout)view.findViewById(R.id.set);
	}

	/**
	 * 加载用户头像
	 */
	public void setWidget(){
		// A null or empty name counts as logged out.
		if (mainActivity.app.getUserName() == null
				|| mainActivity.app.getUserName().equals("")) {
			headImg.setBackgroundResource(R.drawable.sns_unlogin);
			userName.setText("登陆账号");
		}else {
			headImg.setBackgroundResource(R.drawable.sns);
			userName.setText(mainActivity.app.getUserName());
		}
	}

	/**
	 *  设置按钮响应事件
	 */
	public void viewAnswer(){
		headImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//运行登录介面
				Intent loginIntent = new Intent(mainActivity, WebLoginActivity.class);
				mainActivity.startActivity(loginIntent);
			}
		});
		
		collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//运行收集介面
				Intent collectIntent = new Intent(mainActivity, CollectActivity.class);
				mainActivity.startActivity(collectIntent);
			}
		});
		
		push.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pressed row gets sns_down and the other row sns_up, so only one row stays
				// highlighted.
				push.setBackgroundResource(R.drawable.sns_down);
				set.setBackgroundResource(R.drawable.sns_up);
				//运行訂閱管理介面
				Intent pushIntent = new Intent(mainActivity, AppPushActivity.class);
				mainActivity.startActivity(pushIntent);
			}
		});
		
		set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				push.setBackgroundResource(R.drawable.sns_up);
				set.setBackgroundResource(R.drawable.sns_down);
				//运行設置介面
				Intent setIntent = new Intent(mainActivity, SetActivity.class);
				mainActivity.startActivity(setIntent);
			}
		});
		
	}
	
	/**
	 * @param width 控件宽度
	 */
	public void setWidth(int width){
		// The root and the scroll view both get the same fixed width.
		ViewGroup.LayoutParams para=view.getLayoutParams();
		para.width=width;
		view.setLayoutParams(para);
		
		ViewGroup.LayoutParams para1 = layout.getLayoutParams();
		para1.width = width;
		layout.setLayoutParams(para1);
	}
	
	public View getView(){
		return view;
	}
}
