/*
 * Shows the address passed in the intent extra "content" in a WebView with JavaScript enabled,
 * plus a back image that closes the screen.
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

@SuppressLint("SetJavaScriptEnabled")
public class MainUrl extends BaseActivity {
	private ImageView img_return;
	private WebView webview;
	private String content;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mainurl);
		createview();
	}
	
	private void createview() {
		// The starting Intent must carry extras with a "content" string, since getExtras is used
		// directly and its value goes straight to loadUrl.
		content=getIntent().getExtras().getString("content");
		webview=(WebView) findViewById(R.id.webview);
		webview.loadUrl(content);
		webview.getSettings().setJavaScriptEnabled(true);
		img_return=(ImageView) findViewById(R.id.imageView1);
		// Closing the activity is the only action on this screen besides the page itself.
		img_return.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				finish();
			}
		});
	}

}
