/*
 * Shows a web page whose address comes from the "url" string in the "bd" bundle extra, with
 * JavaScript on; the back image closes the screen.
 */
package com.example.winequickdelivery.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;

/**
 * 会员等级说明: shows the level page whose address PeopleCenter hands on in the "bd" bundle's "url".
 */
@SuppressLint("SetJavaScriptEnabled")
public class LevelPage extends BaseActivity {
	private ImageView imageView1;
	private WebView webview;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.levelpage);
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// The caller must put a "bd" bundle holding "url" in the intent; without the bundle there
		// is nothing for getString to read from.
		webview.loadUrl(getIntent().getBundleExtra("bd").getString("url"));
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
