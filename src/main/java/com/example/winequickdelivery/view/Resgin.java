/*
 * Runs a sign-up screen where the user enters a phone number, a verification code, a password and
 * an optional share number. Three text watchers turn the register button on and off as those
 * fields fill or empty. Both network calls run on their own worker threads. Each stores its result
 * in a field (rm_yzm or rm) and posts a message, and the handler then reads that field on the main
 * thread. Message 0 starts a 60-second resend countdown. Message 1, when its status is "true",
 * returns the id and password to the caller and closes the screen.
 */
package com.example.winequickdelivery.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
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

@SuppressLint("HandlerLeak")
public class Resgin extends BaseActivity {

	private ImageView imageView1;
	private EditText edit_id, edit_yzm, edit_newpwd, edit_sharenum;
	private Button btn_register, btn_getyzm;
	private ImageView img_delete_pwds, img_delete_pwd;
	private FrameLayout frame_pwd;

	private ResginMode rm, rm_yzm;
	private SFProgrssDialog sfpd;

	private MyCount mc;
	
	private String memberName,qqopenid,openid,pic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.resgin);
		createView();

	}

	private void createView() {
		
		
		// If the launching intent has no "bd" bundle, getBundleExtra returns null and the call
		// throws. The catch lets the screen still open, with these fields left null.
		try {
			memberName = getIntent().getBundleExtra("bd").getString("name");
			qqopenid = getIntent().getBundleExtra("bd").getString("openid");
			pic=getIntent().getBundleExtra("bd").getString("pic");
		} catch (Exception e) {
			e.printStackTrace();
		}

		edit_newpwd = (EditText) findViewById(R.id.edit_newpwd);
		edit_sharenum=(EditText) findViewById(R.id.edit_sharednum);
		edit_sharenum.setTypeface(IApplication.typeFace);
		edit_newpwd.setTypeface(IApplication.typeFace);
		frame_pwd = (FrameLayout) findViewById(R.id.frame_pwd);
		img_delete_pwds = (ImageView) findViewById(R.id.img_delete_pwds);
		img_delete_pwds.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				edit_newpwd.setText("");
			}
		});
		img_delete_pwd = (ImageView) findViewById(R.id.img_delete_pwd);
		img_delete_pwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				edit_id.setText("");
			}
		});

		edit_id = (EditText) findViewById(R.id.edit_id);
		// The watchers use edit_yzm and btn_register, which are only assigned further down in this
		// method. That works because the watchers fire on typing, after createView has returned.
		edit_id.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().length() > 0) {
					img_delete_pwd.setVisibility(View.VISIBLE);
					// The button is enabled only when phone, password and code are all non-empty.
					// This check is repeated in each of the three watchers, so the field the user
					// types in last decides it.
					if (edit_newpwd.getText().toString().length() > 0 && edit_yzm.getText().toString().length() > 0) {
						btn_register.setEnabled(true);
						btn_register.setBackgroundResource(R.drawable.btn_all_sure_concer);
						btn_register.setTextColor(Color.parseColor("#FFFFFF"));
					}
				} else {
					img_delete_pwd.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		edit_yzm = (EditText) findViewById(R.id.edit_yzm);
		edit_yzm.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().length() > 0) {
					if (edit_id.getText().toString().length() > 0 && edit_newpwd.getText().toString().length() > 0) {
						btn_register.setEnabled(true);
						btn_register.setBackgroundResource(R.drawable.btn_all_sure_concer);
						btn_register.setTextColor(Color.parseColor("#FFFFFF"));
					}
				} else {
					// Emptying the code field greys the button out again, with the same drawable
					// and colour that the password watcher uses.
					btn_register.setEnabled(false);
					btn_register.setBackgroundResource(R.drawable.btn_all_cancel_concer);
					btn_register.setTextColor(Color.parseColor("#757574"));
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		edit_newpwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().length() > 0) {
					img_delete_pwds.setVisibility(View.VISIBLE);
					if (edit_id.getText().toString().length() > 0 && edit_yzm.getText().toString().length() > 0) {
						btn_register.setEnabled(true);
						btn_register.setBackgroundResource(R.drawable.btn_all_sure_concer);
						btn_register.setTextColor(Color.parseColor("#FFFFFF"));
					}
				} else {
					img_delete_pwds.setVisibility(View.GONE);
					btn_register.setEnabled(false);
					btn_register.setBackgroundResource(R.drawable.btn_all_cancel_concer);
					btn_register.setTextColor(Color.parseColor("#757574"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		btn_register = (Button) findViewById(R.id.btn_register);
		edit_id.setTypeface(IApplication.typeFace);
		edit_yzm.setTypeface(IApplication.typeFace);
		btn_register.setTypeface(IApplication.typeFace);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_getyzm = (Button) findViewById(R.id.btn_getyzm);
		btn_getyzm.setTypeface(IApplication.typeFace);
		btn_getyzm.setOnClickListener(new OnClickListener() {
			// 获取验证码
			@Override
			public void onClick(View v) {
				// The phone number is checked only for being non-empty, and it is sent exactly as
				// typed.
				final String str_id = edit_id.getText().toString();
				 if (!str_id.equals("")) {
				 sfpd = SFProgrssDialog.showdialog(Resgin.this, "获取验证码....");
				 // The request runs off the main thread. The handler reads rm_yzm only after
				 // message 0 arrives, so the field is written before it is used.
				 new Thread(new Runnable() {
				 @Override
				 public void run() {
				 // 获取验证码
				 rm_yzm = new ServiceJson(Resgin.this).getYzm(str_id);
				 handler.sendEmptyMessage(0);
				 }
				 }).start();
				 }else{
				 Toast.makeText(Resgin.this, "请输入手机号!", Toast.LENGTH_SHORT).show();
				 }
			}
		});
		btn_register.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final String str_id = edit_id.getText().toString();
				final String str_notecheck = edit_yzm.getText().toString();
				final String pwd = edit_newpwd.getText().toString();
				if (!str_id.equals("")) {
					if (!str_notecheck.equals("")) {
						sfpd = SFProgrssDialog.showdialog(Resgin.this, "会员注册中....");
						new Thread(new Runnable() {

							@Override
							public void run() {
								// The share number is read from its field here, inside the worker
								// thread, and not captured beforehand like the other three values.
								rm = new ServiceJson(Resgin.this).register(str_id, str_notecheck, pwd, "", "", "","",edit_sharenum.getText().toString());
								handler.sendEmptyMessage(1);
							}
						}).start();
					} else {
						Toast.makeText(Resgin.this, "验证码不能为空!", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(Resgin.this, "请输入手机号!", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * The progress dialog is shown in sfpd before each thread starts, so both branches can dismiss
	 * it without a null check.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				sfpd.dismiss();
				// 获取验证码
				btn_getyzm.setClickable(false);
				// The countdown runs for 60000 ms and ticks every 1000 ms, so the button shows
				// about 59 down to 1 before it reads "重新发送" again.
				mc = new MyCount(60000, 1000);
				mc.start();
				Toast.makeText(Resgin.this, rm_yzm.getMessage(), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				sfpd.dismiss();
				// Success is detected only by the exact string "true". Any other status keeps the
				// screen open and just shows the message.
				if (rm.getStatus().equals("true")) {
					// 注册成功，返回账号和密码
					Intent mIntent = new Intent();
					mIntent.putExtra("id", edit_id.getText().toString());
					mIntent.putExtra("pwd", edit_newpwd.getText().toString());
					// The caller gets result code 1 with the extras "id" and "pwd" taken from the
					// fields, which lets it fill in its own login form.
					setResult(1, mIntent);
					finish();
				}
				// The server message is toasted on both outcomes, including right after finish()
				// on success.
				Toast.makeText(Resgin.this, rm.getMessage(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * It is public and takes a single View, which is the form Android requires for a handler named
	 * in a layout's android:onClick. It only opens RegsinXy.
	 */
	public void goxy(View v) {
		// 注册协议
		Intent it = new Intent(Resgin.this, RegsinXy.class);
		startActivity(it);
	}

	@Override
	protected void onDestroy() {
		// The countdown would go on updating this closed screen's button.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Drives the resend button's label and clickability. It is created fresh for each code request
	 * and cancelled in onDestroy.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btn_getyzm.setText("重新发送");
			btn_getyzm.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division turns the milliseconds left into whole seconds, for example 42999 /
			// 1000 = 42.
			btn_getyzm.setText(millisUntilFinished / 1000 + "");
		}
	}

}
