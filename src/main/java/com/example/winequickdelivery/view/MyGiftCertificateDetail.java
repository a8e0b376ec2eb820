/*
 * Shows one gift certificate from the "bd" bundle sent by the list screen: its usage scope,
 * validity text, remark and picture, loaded through ImageLoader.
 */
package com.example.winequickdelivery.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.imagecache.ImageLoader;

public class MyGiftCertificateDetail extends BaseActivity {
	private ImageView imageview;
	private TextView tv_1, tv_2, tv_3;
	private String criteriaType,pic,indate,remark;
	private ImageLoader il;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mygiftcertificatedetail);
		createview();
	}

	private void createview() {
		imageview = (ImageView) findViewById(R.id.imageview);
		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		criteriaType = getIntent().getBundleExtra("bd").getString("criteriaType");
		pic = getIntent().getBundleExtra("bd").getString("pic");
		indate = getIntent().getBundleExtra("bd").getString("indate");
		remark = getIntent().getBundleExtra("bd").getString("remark");
		// criteriaType "0" means usable store-wide, "1" on specific goods and "2" on a goods
		// category; any other value leaves tv_1 unchanged.
		if(criteriaType.equals("0")){
			tv_1.setText("全场可以使用");
		}else if(criteriaType.equals("1")){
			tv_1.setText("针对商品使用");
		}else if(criteriaType.equals("2")){
			tv_1.setText("针对商品类型使用");
		}
		tv_2.setText(indate);
		// An empty remark is shown as "无" rather than as a blank line.
		if(remark.equals("")){
			tv_3.setText("无");
		}else{
			tv_3.setText(remark);
		}
		if(il==null){
			il = new ImageLoader(this);
		}
		il.DisplayImage(pic, imageview);
	}
	/**
	 * Closes the screen; it takes a View so it fits the signature of a click handler.
	 */
	public void goback(View v) {
		finish();
	}
}
