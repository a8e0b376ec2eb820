/*
 * Shows the registration agreement from the regsinxy layout without a title bar; tapping the back
 * image finishes the screen.
 */
package com.example.winequickdelivery.view;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;

/**
 * 注册协议
 */
public class RegsinXy extends BaseActivity {
	private ImageView imageView1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, as Android rejects window features
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.regsinxy);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
