/*
 * Shows a share screen for the text and optional picture URL passed in the intent, filling a
 * title, an editable description and a picture. Each share-target button and the send button only
 * shows a toast and prints the same label to standard output, while the close button finishes the
 * activity.
 */
package com.lantania.detaile;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantania.R;
import com.lantania.config.MyActivity;

/**
 * 分享
 *
 */
public class Share extends MyActivity{
	
	private EditText shareDescriptionET;		//描述
	private ImageView sharePic;					//分享图片
	private TextView shareTitle;				//分享标题
	private ImageView shareSina;				//分享新浪
	private ImageView shareTencent;				//分享腾讯
	private ImageView shareRoom;				//分享空间
	private Button closeBtn;					//关闭按钮
	private Button shareSendBtn;				//发送按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		// getWidget has to run after setContentView, because findViewById searches the inflated
		// layout. Until then every field is null, so the setText calls below rely on this order.
		getWidget();
		// BaiduShare hands on the text and the picture to share.
		String text = getIntent().getStringExtra("text");
		String imageUrl = getIntent().getStringExtra("imageUrl");
		shareTitle.setText(text);
		shareDescriptionET.setText(text);
		// A null or empty imageUrl leaves sharePic as the layout defines it, and nothing is
		// loaded.
		if (imageUrl != null && !imageUrl.equals("")) {
			setImg(sharePic, imageUrl);
		}
	}
	
	/**
	 * Dispatches on the clicked view's id. An id not listed here falls through the switch and does
	 * nothing.
	 */
	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.closeBtn:
			finish();
			break;
		case R.id.shareSina:
			Toast.makeText(this, "分享至新浪微博", Toast.LENGTH_SHORT).show();
			System.out.println("分享至新浪微博");
			break;
		case R.id.shareTencent:
			Toast.makeText(this, "分享至腾讯微博", Toast.LENGTH_SHORT).show();
			System.out.println("分享至腾讯微博");
			break;
		case R.id.shareRoom:
			Toast.makeText(this, "分享至腾讯空间", Toast.LENGTH_SHORT).show();
			System.out.println("分享至腾讯空间");
			break;
		case R.id.shareSendBtn:
			Toast.makeText(this, "分享", Toast.LENGTH_SHORT).show();
			System.out.println("分享");
			break;
		}
	}
	
	public void getWidget() {
		closeBtn = (Button)findViewById(R.id.closeBtn);
		shareTitle = (TextView)findViewById(R.id.shareTitle);
		sharePic = (ImageView)findViewById(R.id.sharePic);
		shareDescriptionET = (EditText)findViewById(R.id.shareDescriptionET);
		shareSina = (ImageView)findViewById(R.id.shareSina);
		shareTencent = (ImageView)findViewById(R.id.shareTencent);
		shareRoom = (ImageView)findViewById(R.id.shareRoom);
		shareSendBtn = (Button)findViewById(R.id.shareSendBtn);
		}
	}
