/*
 * Shows a help page. It reads "title" and "content" from the "bd" bundle, puts the title in the
 * header and loads IApplication.IP followed by content into the WebView, with JavaScript turned
 * on.
 */
package com.example.winequickdelivery.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;

public class Web_helpCenter  extends BaseActivity {
	private TextView textView2;
	private String content; //内容
	private String title; //标题
	private WebView webview;//网页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_helpcenter);
		createview();
	}

	private void createview(){

		textView2 = (TextView) findViewById(R.id.textView2);
		content = this.getIntent().getBundleExtra("bd").getString("content");
		title = this.getIntent().getBundleExtra("bd").getString("title");
		textView2.setText(title);
		webview = (WebView) findViewById(R.id.webview);
		// content is appended to IApplication.IP as it is, with no separator added, so it must
		// carry its own path.
		webview.loadUrl(IApplication.IP+content);
		webview.getSettings().setJavaScriptEnabled(true);
	}
	/**
	 * Public and takes a View, which is the signature a layout android:onClick attribute needs.
	 */
	public void goback(View view) {
		this.finish();
	}
	
}
