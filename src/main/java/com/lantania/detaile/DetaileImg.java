/*
 * Full-screen gallery of the images from one article, opened on the image the user tapped.
 * DetaileImg receives the URL array and the tapped URL from the launching intent. It finds that
 * URL's index and selects it in a StunnerGallery fed by ImageAdapter. Each gallery cell loads its
 * picture through setImg. The save button works on the gallery's currently selected URL, and the
 * share button shares the article's title and cover.
 */
package com.lantania.detaile;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantania.R;
import com.lantania.baidushare.BaiduShare;
import com.lantania.config.MyActivity;
import com.lantania.imgcach.ImageGetFromHttp;
import com.lantania.utils.StunnerGallery;

public class DetaileImg extends MyActivity {
	private Button backBtn, vSaveBtn, vShareBtn;
	private TextView tagText;
	private StunnerGallery stunnerGallery;
	private String img;
	private String[] imgs;
	private int imgNum = 0;
	private int tag = 0;
	private String title = "", cover = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.detaile_img);
		
		imgs = getIntent().getStringArrayExtra("imgs");
		img = getIntent().getStringExtra("img");
		// The loop does not stop at the first match, so with duplicate URLs the last match wins.
		// For example, with [a, b, a] and img a, the gallery opens at index 2. If nothing matches,
		// it opens at index 0.
		for (int i = 0; i < imgs.length; i++) {
			if(imgs[i].equals(img)) {
				imgNum = i;
			}
		}
		tag = getIntent().getExtras().getInt("tag");
		title = getIntent().getExtras().getString("title");
		cover = getIntent().getExtras().getString("cover");
		
		getWidget();
		
	    // Both getWidget and imgs must be ready before the adapter is attached and the selection
	    // is made.
	    ImageAdapter imgAdapter = new ImageAdapter(this, imgs);
	    stunnerGallery.setAdapter(imgAdapter);
		stunnerGallery.setSelection(imgNum);
		
		// Same 0 to 3 label mapping as in Detaile. Other values keep the layout default.
		if(tag == 0) {
			tagText.setText("深度");
		} else if(tag == 1) {
			tagText.setText("轻时政");
		} else if(tag == 2) {
			tagText.setText("冷财经");
		} else if(tag == 3) {
			tagText.setText("慢文化");
		}
	}
	
	/**
	 * Adapter over the URL array. Item and id are both just the position.
	 */
	public class ImageAdapter extends BaseAdapter {
	 	private Context context;
        private String[] covers;
 
        public ImageAdapter(Context context, String[] covers) {
                this.context = context;
                this.covers = covers;
        }
 
        @Override
        public int getCount() {
                return covers.length;
        }
 
        @Override
        public Object getItem(int position) {
                return position;
        }
 
        @Override
        public long getItemId(int position) {
                return position;
        }
 
        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
                View vi = convertView;
                // Reuses the recycled cell when there is one and inflates album_item only when
                // there is none.
                if (vi == null) {
                        vi = getLayoutInflater().inflate(R.layout.album_item, null);}

				ImageView pic = (ImageView) vi.findViewById(R.id.pic);

				// 显示图片
				if (!covers[pos].equals("")) {
					setImg(pic, covers[pos]);
				}
				return vi;
			}
	}
	
	public void getWidget() {
		tagText = (TextView) findViewById(R.id.text);
        
        stunnerGallery = (StunnerGallery) findViewById(R.id.stunnerGallery);
		
		backBtn = (Button) findViewById(R.id.backBtn);
		vSaveBtn = (Button) findViewById(R.id.vSaveBtn);
		vShareBtn = (Button) findViewById(R.id.vShareBtn);
	}
	
	public void myClick(View target) {
		switch (target.getId()) {
		case R.id.backBtn:
			finish();
			break;
			
		case R.id.vSaveBtn:
			// The image shown is saved, fetched off the main thread.
			String shown = imgs[stunnerGallery.getSelectedItemPosition()];
			if(shown.equals("")) {
				Toast.makeText(DetaileImg.this, "图片错误", Toast.LENGTH_SHORT).show();
				break;
			}
			saveImg("/LantaNia/DetailImg", shown);
			
			break;
			
		case R.id.vShareBtn:
			BaiduShare share = new BaiduShare(DetaileImg.this);
			share.setContent(title, cover);
			
			share.show();
			break;
		}
	}
	
	@Override
	public void setImg(ImageView imgurl, String url) {
		ImageGetFromHttp httpCache = new ImageGetFromHttp(DetaileImg.this, imgurl, url);
		httpCache.downloadBitmap();
	}
}
