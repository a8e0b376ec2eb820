/*
 * Resets the payment password by SMS code. Tapping the code button checks the phone number,
 * requests a code on a worker thread and posts message 0. The handler then starts a 60-second
 * countdown on that button and shows the password area if the server reports success. The submit
 * button sends the phone, code and new password the same way and posts message 1, and the screen
 * closes when the server returns "true". Text watchers on the three inputs clear dependent fields
 * and switch the submit button between its red enabled look and its grey disabled look.
 */
package com.example.winequickdelivery.view;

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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 找回密码
 */
public class FindPayPwd extends BaseActivity {
	private FrameLayout frame_pwd;
	private Button btn_getyzm,btn_register;
	private ImageView imageView1,img_delete_id,img_delete_pwd;
	private MyCount mc;
	private EditText edit_id,edit_newpwd,edit_yzm;
	
	/**
	 * Server replies: rm_yzm is for the code request and rm is for the reset. Each is written on a
	 * worker thread and read by the handler after its message.
	 */
	private ResginMode rm,rm_yzm;
	private SFProgrssDialog sfpd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.findpaypwd);
		createView();
	}
	private void createView(){
		frame_pwd = (FrameLayout) findViewById(R.id.frame_pwd);
		img_delete_pwd = (ImageView) findViewById(R.id.img_delete_pwd);
		img_delete_id = (ImageView) findViewById(R.id.img_delete_id);
		img_delete_pwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				edit_newpwd.setText("");
			}
		});
		img_delete_id.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				edit_id.setText("");
			}
		}); 
		edit_id = (EditText) findViewById(R.id.edit_id);
		edit_id.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,int arg3) {
				// Emptying the phone also clears the password and the code. Clearing the password
				// through its own watcher disables the submit button.
				if(s.toString().length()>0){
					img_delete_id.setVisibility(View.VISIBLE);
				}else{
					img_delete_id.setVisibility(View.GONE);
					edit_newpwd.setText("");
					edit_yzm.setText("");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {}
			@Override
			public void afterTextChanged(Editable arg0) {}
		}); 
		edit_yzm = (EditText) findViewById(R.id.edit_yzm);
		edit_yzm.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,int arg3) {
				if(s.toString().length()>0){
					// Typing a code enables submit only when the phone and password already have
					// text. Emptying the code clears the password, which in turn disables the
					// button.
					if(edit_id.getText().toString().length() > 0 && edit_newpwd.getText().toString().length() > 0){
						btn_register.setEnabled(true);
						btn_register.setBackgroundColor(Color.parseColor("#f15353"));
						btn_register.setTextColor(Color.parseColor("#FFFFFF"));
					}
				}else{
					edit_newpwd.setText("");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {}
			@Override
			public void afterTextChanged(Editable arg0) {}
		}); 
		edit_newpwd = (EditText) findViewById(R.id.edit_newpwd);
		edit_newpwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,int arg3) {
				if(s.toString().length() > 0){
					img_delete_pwd.setVisibility(View.VISIBLE);
					// The submit button is enabled only while the phone, code and new password all
					// have text. It is checked again when the password or the code is typed.
					if(edit_id.getText().toString().length() > 0 && edit_yzm.getText().toString().length() > 0){
						btn_register.setEnabled(true);
						btn_register.setBackgroundColor(Color.parseColor("#f15353"));
						btn_register.setTextColor(Color.parseColor("#FFFFFF"));
					}
				}else{
					// An empty password hides the clear icon and greys out and disables submit,
					// whatever the other fields hold.
					img_delete_pwd.setVisibility(View.GONE);
					btn_register.setEnabled(false);
					btn_register.setBackgroundColor(Color.parseColor("#cdcdcd"));
					btn_register.setTextColor(Color.parseColor("#757574"));
				}
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {}
			@Override
			public void afterTextChanged(Editable arg0) {}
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
				// A code is requested only for a number that isMobileNO accepts. The phone is
				// copied to a final local, so the worker thread reads a fixed value.
				if(isMobileNO(phone)){
					sfpd = SFProgrssDialog.showdialog(FindPayPwd.this, "获取验证码....");
					new Thread(new Runnable() {
						@Override
						public void run() {
							rm_yzm = new ServiceJson(FindPayPwd.this).getYzm(phone);
							handler.sendEmptyMessage(0);
						}
					}).start();
				}else{
					Toast.makeText(FindPayPwd.this, "请输入正确的手机号!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		btn_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String str_id = edit_id.getText().toString();
				final String str_notecheck = edit_yzm.getText().toString();
				final String str_newpwd = edit_newpwd.getText().toString();
				// The new password is not checked here, because the button is only enabled while
				// it has text.
				if(isMobileNO(str_id)){
					if(!str_notecheck.equals("")){
						sfpd = SFProgrssDialog.showdialog(FindPayPwd.this, "设定新密码中....");
						new Thread(new Runnable() {
							@Override
							public void run() {
								rm = new ServiceJson(FindPayPwd.this).findpaypwd(str_id, str_notecheck, str_newpwd);
								handler.sendEmptyMessage(1);
							}
						}).start();
					}else{
						Toast.makeText(FindPayPwd.this, "验证码不能为空!", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(FindPayPwd.this, "请输入正确的手机号!", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:{
				sfpd.dismiss();
				// The countdown starts and the button stays unclickable whether or not the code
				// was sent. Only success reveals the password area.
				btn_getyzm.setClickable(false);
				mc = new MyCount(60000, 1000);
				mc.start();
				if(rm_yzm.getStatus().equals("true")){
					frame_pwd.setVisibility(View.VISIBLE);
				}
				// The server's message is shown in every case, success or failure.
				Toast.makeText(FindPayPwd.this, rm_yzm.getMessage(), Toast.LENGTH_SHORT).show();
				break;
			}
			case 1:{
				sfpd.dismiss();
				if(rm.getStatus().equals("true")){
					// On success the screen closes, and the toast below still shows after it.
					finish();
				}
				Toast.makeText(FindPayPwd.this, rm.getMessage(), Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		}
	};
	/**
	 * Uses the same rule as the address editor: 11 digits starting with 13x, 15x except 154, or
	 * 180 and 185 to 189.
	 */
	public boolean isMobileNO(String mobiles) {
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	/**
	 * Counts down on the code button once per second; for example, 42500 ms left shows "42". When
	 * time runs out, the button shows the resend text and becomes clickable again. It is an inner
	 * class so it can reach btn_getyzm.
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
			btn_getyzm.setText(millisUntilFinished / 1000 + "");
		}
	}
}
