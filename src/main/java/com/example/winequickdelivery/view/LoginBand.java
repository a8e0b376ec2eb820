/*
 * Binds a phone-number account to the third-party identity passed in the "bd" bundle. The login
 * button requires both fields to be non-empty. It then calls bandLogin on a background thread with
 * the phone number, password, open ids, name and picture, and posts message 2. On status "true"
 * the handler closes the screen and sets LhLogin.issucess, so LhLogin runs its quick login when it
 * resumes.
 */
package com.example.winequickdelivery.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.mode.LoginMode;
import com.example.winequickdelivery.ope.json.ServiceJson;

public class LoginBand extends BaseActivity {
	private Button btn_login;
	private String qq_name;
	private String qq_pic;
	private String qq_openid;
	private String openid;
	private ImageView imageView1;
	private EditText edit_phone;
	private EditText edit_pwd;
	private SFProgrssDialog sfpd;
	private LoginMode lm_mode;
	/**
	 * Runs on the UI thread and handles only message 2, which carries the bind result in lm_mode.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			//绑定完成返回结果
			case 2:
				sfpd.dismiss();
				Log.d("返回结果", lm_mode.getMessage());
				Toast.makeText(LoginBand.this, lm_mode.getMessage(), Toast.LENGTH_SHORT).show();
				if(lm_mode.getStatus().equals("true"))
				{
					// finish only schedules the close, so the flag is set within this same call,
					// before LhLogin's onResume can run.
					finish();
					LhLogin.issucess=true;
				}
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loginband);
		createview();
	}
	private void createview()
	{
		// These four keys are the same ones LhLogin puts into the bundle it sends here.
		qq_name=getIntent().getBundleExtra("bd").getString("name");
		qq_pic=getIntent().getBundleExtra("bd").getString("pic");
		qq_openid=getIntent().getBundleExtra("bd").getString("qqopenid");
		openid=getIntent().getBundleExtra("bd").getString("openid");
		btn_login=(Button) findViewById(R.id.btn_login);
		edit_phone=(EditText) findViewById(R.id.edit_phone);
		edit_pwd=(EditText) findViewById(R.id.edit_pwd);
		edit_pwd.setTypeface(IApplication.typeFace);
		edit_phone.setTypeface(IApplication.typeFace);
		btn_login.setTypeface(IApplication.typeFace);
		imageView1=(ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_login.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The phone number is checked first, then the password; each empty field gets its
				// own toast and sends no request.
				if(!edit_phone.getText().toString().equals(""))
				{
					if(!edit_pwd.getText().toString().equals(""))
					{
						sfpd=SFProgrssDialog.showdialog(LoginBand.this, "登录中....");
						//绑定
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								try {
									// The phone and password are read from the fields on the
									// worker thread at call time.
									lm_mode=new ServiceJson(LoginBand.this).bandLogin(edit_phone.getText().toString(), edit_pwd.getText().toString(), openid,qq_openid,qq_name,qq_pic);
									handler.sendEmptyMessage(2);
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							}
						}).start();
					}else
					{
						Toast.makeText(LoginBand.this, "请填写密码", Toast.LENGTH_SHORT).show();
					}
				}else
				{
					Toast.makeText(LoginBand.this, "请填写您的手机号", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
