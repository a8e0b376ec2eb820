/*
 * Shows the customer-service phone and QQ numbers passed in by the caller and links to feedback,
 * FAQ and about pages. onCreate reads both values from the "bd" bundle extra and measures the
 * dialog width; the public methods taking a View serve as click handlers. Calling first asks for
 * confirmation in a dialog, while QQ chat opens directly through a URL.
 */
package com.example.winequickdelivery.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.custom.CallPhoneDialog;

/**
 * 帮助中心页面
 *
 */
public class HelpCenter extends BaseActivity {
	private String serviceTel; //客服电话
	private String serviceQq; //客服QQ
	private TextView tv_phone;
	private TextView tv_qq;
	private CallPhoneDialog calldialog; // 打电话提示框
	private int dialogwidth = 0; //自定义dialog的尺寸
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.helpcenter);
		//拿到服务电话和QQ绑定
		serviceTel = this.getIntent().getBundleExtra("bd").getString("serviceTel");
		serviceQq = this.getIntent().getBundleExtra("bd").getString("serviceQq");
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_qq = (TextView) findViewById(R.id.tv_qq);
		 tv_phone.setText(serviceTel);
		tv_qq.setText(serviceQq);
		//获取dialog的尺寸
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				// Two thirds of the screen width, e.g. 1080 px gives 720, used for the call
				// confirmation dialog.
				dialogwidth = (int)(dm.widthPixels/1.5);
	}

	public void ideareturn(View v) {
		startActivity(new Intent(HelpCenter.this, IdeaReturn.class));
	}

	public void helpcenter(View v) {
		Intent it = new Intent(HelpCenter.this, Web_helpCenter.class);
		Bundle bd = new Bundle();
		// The FAQ and about screens share Web_helpCenter and differ only in this relative path and
		// the title.
		bd.putString("content", "api/helpcenterDetail.do");
		bd.putString("title", "常见问题");
		it.putExtra("bd", bd);
		startActivity(it);
	}

	// 返回
	public void goback(View v){
		finish();
	}
	//拨打电话
	public void callphone(View view){
		//打电话得提示框
		calldialog = new CallPhoneDialog(HelpCenter.this, R.style.dialog, dialogwidth, "确定拨打客服电话吗?", serviceTel);
		calldialog.show();
		//跳转到拨号界面
		calldialog.getBtn_sure().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				calldialog.dismiss();
				// ACTION_CALL dials at once without opening the dialer, and the platform requires
				// the call-phone permission for it.
				Intent intent = new Intent(
						Intent.ACTION_CALL, Uri.parse("tel:"
								+ serviceTel));
				startActivity(intent);
			}
		});
		//取消
		calldialog.getBtn_cancel().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				calldialog.dismiss();
			}
		});
	}
	//拨打手机QQ
	public void callqq(View v){
		//跳转到qq界面 
		String url="mqqwpa://im/chat?chat_type=wpa&uin="+serviceQq;
		// If no installed app handles this URL scheme, startActivity throws
		// ActivityNotFoundException.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
	public void aboutus(View view){
		Intent it = new Intent(HelpCenter.this, Web_helpCenter.class);
		Bundle bd = new Bundle();
		bd.putString("content", "api/aboutprepDetail.do");
		bd.putString("title", "关于我们");
		it.putExtra("bd", bd);
		startActivity(it);
	}
}
