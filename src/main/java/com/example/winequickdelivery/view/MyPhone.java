/*
 * Binds a mobile number to the member account with an SMS code. The user requests a code for a
 * number that passes isMobileNO; handler case 0 then starts a 60-second MyCount that blocks
 * resending. The register button turns on once the code field has text, and a tap sends the
 * number, code and password to bandphone. On success case 1 stores the number in MyAdmin.mobile
 * and closes the screen. A password is required only when MyAdmin.mobile is empty, which is also
 * the only case that shows its field.
 */
package com.example.winequickdelivery.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.mode.ResginMode;
import com.example.winequickdelivery.ope.json.ServiceJson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 绑定电话
 **/
@SuppressLint("HandlerLeak")
public class MyPhone extends BaseActivity {
	private ImageView imageView1;
	private ImageView img_delete_pwd;
	private ImageView img_delete_pwds;
	private EditText edit_id;
	private EditText edit_yzm;
	private EditText edit_newpwd;
	private Button btn_register;
	private Button btn_getyzm;
	private SFProgrssDialog progressDialog;
	private ResginMode resultMode;
	/**
	 * Reply to the bind request, kept apart from resultMode (the reply to the code request) and
	 * read in handler case 1.
	 */
	private ResginMode bandPhoneResult;

	/**
	 * Kept so onDestroy can cancel it; it is set only after a code request returns.
	 */
	private MyCount countDown;
	private FrameLayout frame_pwd;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myphone);
		createView();
	}

	private void createView() {
		edit_newpwd = (EditText) findViewById(R.id.edit_newpwd);
		frame_pwd = (FrameLayout) findViewById(R.id.frame_pwd);
		img_delete_pwds = (ImageView) findViewById(R.id.img_delete_pwds);
		img_delete_pwds.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edit_newpwd.setText("");
			}
		});
		img_delete_pwd = (ImageView) findViewById(R.id.img_delete_pwd);
		img_delete_pwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edit_id.setText("");
			}
		});
		edit_id = (EditText) findViewById(R.id.edit_id);
		edit_id.setText(MyAdmin.mobile);
		// The password field shows only when no number is stored, which matches the password check
		// on register.
		if(MyAdmin.mobile.equals("")){
			frame_pwd.setVisibility(View.VISIBLE);
		}else{
			frame_pwd.setVisibility(View.GONE);
		}
		edit_id.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon shows only while the number field has text.
				if (s.toString().length() > 0) {
					img_delete_pwd.setVisibility(View.VISIBLE);
				} else {
					img_delete_pwd.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		edit_yzm = (EditText) findViewById(R.id.edit_yzm);
		edit_yzm.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only edits to the code field update the register button: it turns on when both
				// the number and the code have text and turns off when the code is emptied. Edits
				// to the number field leave it as it is.
				if (s.toString().length() > 0) {
					if (edit_id.getText().toString().length() > 0
							&& edit_yzm.getText().toString().length() > 0) {
						btn_register.setEnabled(true);
						btn_register
								.setBackgroundResource(R.drawable.btn_all_sure_concer);
						btn_register.setTextColor(Color.parseColor("#FFFFFF"));
					}
				} else {
					btn_register.setEnabled(false);
					btn_register
							.setBackgroundResource(R.drawable.btn_all_cancel_concer);
					btn_register.setTextColor(Color.parseColor("#757574"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		edit_newpwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().length() > 0) {
					img_delete_pwds.setVisibility(View.VISIBLE);
				} else {
					img_delete_pwds.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		btn_register = (Button) findViewById(R.id.btn_register);
		edit_id.setTypeface(IApplication.typeFace);
		edit_yzm.setTypeface(IApplication.typeFace);
		edit_newpwd.setTypeface(IApplication.typeFace);
		btn_register.setTypeface(IApplication.typeFace);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_getyzm = (Button) findViewById(R.id.btn_getyzm);
		btn_getyzm.setTypeface(IApplication.typeFace);
		btn_getyzm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String phone = edit_id.getText().toString();

				// A code is requested only for a number that isMobileNO accepts.
				if (isMobileNO(phone)) {
					progressDialog = SFProgrssDialog.showdialog(
							MyPhone.this, "获取验证码....");
					new Thread(new Runnable() {
						public void run() {
							resultMode = new ServiceJson(MyPhone.this).getYzm(phone);
							handler.sendEmptyMessage(0);
						}
					}).start();
				} else {
					Toast.makeText(MyPhone.this, "请输入正确的手机号!",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		btn_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				final String str_id = edit_id.getText().toString();
				final String str_notecheck = edit_yzm.getText().toString();
				final String pwd=edit_newpwd.getText().toString();
				// The checks run in order: password (only when no number is stored), number
				// format, then a non-empty code.
				if (MyAdmin.mobile.equals("")&&pwd.length()<=0) {
					Toast.makeText(MyPhone.this, "请输入密码!",
							Toast.LENGTH_SHORT).show();
				} else if (isMobileNO(str_id)) {
					if (!str_notecheck.equals("")) {
						progressDialog = SFProgrssDialog.showdialog(
								MyPhone.this, "绑定手机中....");
						new Thread(new Runnable() {
							public void run() {
								bandPhoneResult = new ServiceJson(
										MyPhone.this).bandphone(IApplication.memberId,str_id, str_notecheck,pwd);
								handler.sendEmptyMessage(1);
							}
						}).start();
						

					} else {
						Toast.makeText(MyPhone.this, "验证码不能为空!",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(MyPhone.this, "请输入正确的手机号!",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	/**
	 * Needs exactly 11 digits: 13 and any digit, 15 and any digit except 4, or 18 and 0 or 5 to 9,
	 * followed by 8 more digits. "13812345678" matches; "15412345678" and "18112345678" don't.
	 */
	public boolean isMobileNO(String mobiles) {
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	@Override
	protected void onDestroy() {
		// The countdown would go on updating this closed screen's button.
		if (countDown != null) {
			countDown.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Created on the main thread, so its cases may change views; case 0 follows a code request and
	 * case 1 a bind request.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressDialog.dismiss();
				// The countdown starts whatever the reply status is; the button stays unclickable
				// until MyCount finishes.
				btn_getyzm.setClickable(false);
				countDown = new MyCount(60000, 1000);
				countDown.start();
				Toast.makeText(MyPhone.this, resultMode.getMessage(),
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				progressDialog.dismiss();
				
				if(bandPhoneResult.getStatus().equals("true")){
					// Storing the number in MyAdmin.mobile lets other screens see it; the toast
					// still shows after finish.
					MyAdmin.mobile=edit_id.getText().toString();
					finish();
				}
				Toast.makeText(MyPhone.this, bandPhoneResult.getMessage(),
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * Counts down 60 seconds in 1-second ticks on the resend button.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btn_getyzm.setText("重新发送");
			// Makes clickable again the button that handler case 0 blocked.
			btn_getyzm.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left, truncated: 59400 ms shows "59".
			btn_getyzm.setText(millisUntilFinished / 1000 + "");

		}
	}
}
