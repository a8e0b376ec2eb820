/*
 * Resets the login password in two steps: the code button asks the server to send a code to the
 * typed mobile number, and the confirm button sends number, code and new password. Each press
 * checks for empty fields, shows a progress dialog and runs the server call on a new thread, which
 * stores its result in a field and posts a message. The handler, on the main thread, closes the
 * dialog and reports, and closes the screen only when the password call's status is "true".
 */
package com.example.winequickdelivery.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.mode.ResginMode;
import com.example.winequickdelivery.ope.json.ServiceJson;

/**
 * 找回登录密码: a code sent to the mobile number sets a new password.
 */
@SuppressLint("HandlerLeak")
public class FindPwd extends BaseActivity {
	private ImageView imageView1;
	private EditText edit_id, edit_yzm, edit_newpwd;
	private Button btn_getyzm, btn_sure;
	/**
	 * rm_yzm holds the code request's result and rm the password result; each is written by its
	 * thread before it posts, and read in the handler.
	 */
	private ResginMode rm, rm_yzm;
	/**
	 * The dialog of the latest press; the handler dismisses whichever one is stored here.
	 */
	private SFProgrssDialog sfpd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.findpwd);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		edit_id = (EditText) findViewById(R.id.edit_id);
		edit_yzm = (EditText) findViewById(R.id.edit_yzm);
		edit_newpwd = (EditText) findViewById(R.id.edit_newpwd);
		btn_getyzm = (Button) findViewById(R.id.btn_getyzm);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		imageView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_getyzm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String phone = edit_id.getText().toString();
				if (phone.equals("")) {
					Toast.makeText(FindPwd.this, "请输入手机号!", Toast.LENGTH_SHORT).show();
					return;
				}
				sfpd = SFProgrssDialog.showdialog(FindPwd.this, "获取验证码....");
				new Thread(new Runnable() {
					@Override
					public void run() {
						rm_yzm = new ServiceJson(FindPwd.this).getYzm(phone);
						handler.sendEmptyMessage(0);
					}
				}).start();
			}
		});
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String phone = edit_id.getText().toString();
				final String code = edit_yzm.getText().toString();
				final String pwd = edit_newpwd.getText().toString();
				if (phone.equals("") || code.equals("") || pwd.equals("")) {
					Toast.makeText(FindPwd.this, "请填写手机号、验证码和新密码!", Toast.LENGTH_SHORT).show();
					return;
				}
				sfpd = SFProgrssDialog.showdialog(FindPwd.this, "设定新密码中....");
				new Thread(new Runnable() {
					@Override
					public void run() {
						rm = new ServiceJson(FindPwd.this).findpwd(phone, code, pwd);
						handler.sendEmptyMessage(1);
					}
				}).start();
			}
		});
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			sfpd.dismiss();
			// what 0 comes from the code request, 1 from the password request.
			if (msg.what == 0) {
				Toast.makeText(FindPwd.this, rm_yzm.getMessage(), Toast.LENGTH_SHORT).show();
			} else {
				// On success the screen finishes first, yet the toast still shows the server's
				// message.
				if (rm.getStatus().equals("true")) {
					finish();
				}
				Toast.makeText(FindPwd.this, rm.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	};
}
