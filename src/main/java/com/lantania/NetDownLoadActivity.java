/*
 * Shows the download screen: onCreate inflates the layout, then getWidget looks up the back
 * button, five row layouts and the image that goes with each row. myClick then acts on the clicked
 * view's id. Clicking a row only sets that row's image to the on drawable, and nothing in this
 * class switches it off again or starts a transfer.
 */
package com.lantania;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lantania.config.MyActivity;

public class NetDownLoadActivity extends MyActivity{
	
	private Button backBtn;//返回键
	/**
	 * Each row is paired by id with the ImageView of the same topic in the next field list, and
	 * myClick changes only the image of the row that was clicked.
	 */
	private RelativeLayout heightRL,polilticsRL,financeRL,cultureRL,stunnerRL;
	private ImageView heightIV,politicsIV,financeIV,cultureIV,stunnerIV;//静帧杂志下载
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_download);
		getWidget();
		setWidget();
	}

	public void myClick(View v) {
		// Repeated clicks on a row leave its image on btn_on, and any id not listed here falls to
		// default and does nothing.
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.heightRL:
			heightIV.setBackgroundResource(R.drawable.btn_on);
			break;
		case R.id.polilticsRL:
			politicsIV.setBackgroundResource(R.drawable.btn_on);
			break;
		case R.id.financeRL:
			financeIV.setBackgroundResource(R.drawable.btn_on);
			break;
		case R.id.cultureRL:
			cultureIV.setBackgroundResource(R.drawable.btn_on);
			break;
		case R.id.stunnerRL:
			stunnerIV.setBackgroundResource(R.drawable.btn_on);
			break;

		default:
			break;
		}
	}

	/**
	 * Must run after setContentView, because findViewById searches the inflated layout and finds
	 * nothing before it exists.
	 */
	public void getWidget() {
		backBtn=(Button)this.findViewById(R.id.backBtn);
		heightRL=(RelativeLayout)this.findViewById(R.id.heightRL);
		polilticsRL=(RelativeLayout)this.findViewById(R.id.polilticsRL);
		financeRL=(RelativeLayout)this.findViewById(R.id.financeRL);
		cultureRL=(RelativeLayout)this.findViewById(R.id.cultureRL);
		stunnerRL=(RelativeLayout)this.findViewById(R.id.stunnerRL);
		
		heightIV=(ImageView)this.findViewById(R.id.heightIV);
		politicsIV=(ImageView)this.findViewById(R.id.politicsIV);
		financeIV=(ImageView)this.findViewById(R.id.financeIV);
		cultureIV=(ImageView)this.findViewById(R.id.cultureIV);
		stunnerIV=(ImageView)this.findViewById(R.id.stunnerIV);
	}

	public void setWidget() {
	}

}
