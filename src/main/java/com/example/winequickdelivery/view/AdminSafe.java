/*
 * Shows the account security screen: bound and backup numbers, a callable service phone, and
 * entries to change the login password, bound number, backup number and payment password. Its
 * starting values arrive in the "date" bundle. When no payment password exists, createdialog and
 * setshowpwd run a two-stage six-digit pad, first entry then confirmation, sharing list_pwd, str1
 * and str2. A match is sent on a worker thread, and the handler opens the change screen on
 * success.
 */
package com.example.winequickdelivery.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.MySetPwdDialog;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;

import java.util.ArrayList;
import java.util.List;

public class AdminSafe extends Activity{

	private ImageView imageView1,imageView2;
	private RelativeLayout re_zfpwd,re_againphone;
	private LinearLayout re_xgmm, re_phone;
	/**
	 * Read from the "date" bundle in createview. ispwd "0" means no payment password is set yet;
	 * it becomes "1" after a successful set.
	 */
	private String mobile,ispwd,phone,alternateMobile,boundphone;
	private TextView tv_bandphone,tv_bxphone,tv_servicephone;
	private MySetPwdDialog dialog;
	private int dialogwidth;
	private String str_result = "";
	/**
	 * Digits typed into the current pad dialog, in order; it holds at most six before setshowpwd
	 * consumes them.
	 */
	List<String> list_pwd = new ArrayList<String>();
	private SFProgrssDialog sfpd;
	/**
	 * First entry and confirmation of the new payment password, each built up to six digits.
	 */
	String str1="",str2="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.adminsafe);		
		createview();
	}
	private void createview() {
		sfpd = SFProgrssDialog.showdialog(this, "", false);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The pad dialog width is the screen width divided by 1.5; for example, 1080 px gives 720.
		dialogwidth = (int) ((dm.widthPixels) / 1.5);
		mobile = getIntent().getBundleExtra("date").getString("mobile");
		ispwd = getIntent().getBundleExtra("date").getString("ispwd");
		phone = getIntent().getBundleExtra("date").getString("phone");
		alternateMobile = getIntent().getBundleExtra("date").getString("alternateMobile");
		boundphone = getIntent().getBundleExtra("date").getString("boundphone");
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		tv_bandphone = (TextView) findViewById(R.id.tv_bandphone);
		tv_bxphone = (TextView) findViewById(R.id.tv_bxphone);
		tv_servicephone = (TextView) findViewById(R.id.tv_servicephone);
		tv_servicephone.setText("客服电话:"+phone);
		tv_servicephone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// ACTION_CALL places the call directly instead of opening the dialer, and it needs
				// the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone));
				startActivity(intent);
			}
		});		
		imageView1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		re_xgmm = (LinearLayout) findViewById(R.id.re_xgmm);
		re_phone = (LinearLayout) findViewById(R.id.re_phone);
		re_zfpwd = (RelativeLayout) findViewById(R.id.re_zfpwd);
		re_againphone = (RelativeLayout) findViewById(R.id.re_againphone);
		re_xgmm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Changing the login password is offered only when a mobile number is bound.
				if (!mobile.equals("")) {
					startActivity(new Intent(AdminSafe.this,UpdatePassword.class));
				}else {
					Toast.makeText(AdminSafe.this, "请绑定手机号!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		re_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(AdminSafe.this, MyPhone.class));				
			}
		});
		re_againphone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AdminSafe.this,BxPhone.class);
				// Uses request code 2042; onActivityResult checks the result code for the same
				// value.
				startActivityForResult(intent, 2042);
			}
		});
		re_zfpwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With no payment password, the two-step set flow starts. Otherwise the change
				// screen opens with the backup number.
				if (ispwd.equals("0")) {
					createdialog("设置支付密码", "1");
				}else {
					Intent i = new Intent(AdminSafe.this, UpdatePayPwd.class);
					Bundle bd = new Bundle();
					bd.putString("band",boundphone );
					i.putExtra("date", bd);
					startActivity(i);
				}
			}
		});
		if (mobile.equals("")) {
			tv_bandphone.setText("未绑定");
		}else {
			tv_bandphone.setText(mobile);
		}
		// Emptiness is judged on boundphone, while the text shown is alternateMobile.
		if (boundphone.equals("")) {
			tv_bxphone.setText("未设置");
		}else {
			tv_bxphone.setText(alternateMobile);
		}
		
	}
	/**
	 * num "1" is the first entry, collected into str1, and "2" is the confirmation, collected into
	 * str2. list_pwd is shared by both dialogs; each dialog starts it empty, and a first entry
	 * starts both passwords anew.
	 */
	private void createdialog(String title,final String num) {
		list_pwd.clear();
		if (num.equals("1")) {
			str1 = str2 = "";
		}
		dialog = new MySetPwdDialog(AdminSafe.this, R.style.dialog, title, dialogwidth);
		dialog.show();
		dialog.getTv_cancel().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Every pad button gets the same listener, which tells the keys apart by view id.
		for (int i = 0; i < dialog.getBtn().length; i++) 
		{
			dialog.getBtn()[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.btn1:
						list_pwd.add("1");
						setshowpwd(list_pwd,num);
						break;
					case R.id.btn2:
						list_pwd.add("2");
						setshowpwd(list_pwd,num);
						break;
					case R.id.btn3:
						list_pwd.add("3");
						setshowpwd(list_pwd,num);
						break;
					case R.id.btn4:
						list_pwd.add("4");
						setshowpwd(list_pwd,num);
						break;
					case R.id.btn5:
						list_pwd.add("5");
						setshowpwd(list_pwd,num);
						break;
					case R.id.btn6:
						list_pwd.add("6");
						setshowpwd(list_pwd,num);
						break;
					case R.id.btn7:
						list_pwd.add("7");
						setshowpwd(list_pwd,num);
						break;
					case R.id.btn8:
						list_pwd.add("8");
						setshowpwd(list_pwd,num);
						break;
					case R.id.btn9:
						list_pwd.add("9");
						setshowpwd(list_pwd,num);
						break;
					case R.id.btn0:
						list_pwd.add("0");
						setshowpwd(list_pwd,num);
						break;
					case R.id.btnx:
						// Backspace removes the last digit only when there is one. The list never
						// reaches seven, because six digits are consumed at once.
						if (list_pwd.size() > 0&&list_pwd.size()<7)
							list_pwd.remove(list_pwd.size() - 1);
						setshowpwd(list_pwd,num);
						break;
					default:
						break;
					}

				}
			});
		}
	}
	/**
	 * Redraws the six digit boxes from list. Once it holds six digits, it appends them to str1 or
	 * str2 and moves on: after the first entry the confirmation dialog opens, and after the
	 * confirmation a match is sent while a mismatch closes the screen.
	 */
	private void setshowpwd(List<String> list, String num) {
		for (int i = 0; i < 6; i++) 
		{
			dialog.getTv()[i].setText("");
		}
		for (int i = 0; i < list.size(); i++) 
		{
			dialog.getTv()[i].setText(list.get(i));
			// The six-digit check runs on the first pass, and clearing list_pwd, the same list as
			// list, ends the loop at once. For example, digits 1 2 3 4 5 6 on num "1" give str1
			// "123456" and open the confirmation dialog.
			if (list.size()==6) {
				for (int j = 0; j < list.size(); j++) {
					if (num.equals("1")) {
						str1+=list.get(j);
					}else if (num.equals("2")) {
						str2+=list.get(j);
					}
				}
				list_pwd.clear();
				dialog.dismiss();				
				if (num.equals("1")) {
					createdialog("确认支付密码", "2");					
				}				
				if (num.equals("2")) {
					if (str1.equals(str2)) {
						setpwd(str2);
					}else {
						Toast.makeText(this, "两次密码输入的不一致", Toast.LENGTH_SHORT).show();
						finish();
					}
				}
			}
		}
	}
	/**
	 * Runs the set request off the main thread; the handler's case 3 reads str_result.
	 */
	private void setpwd(final String pwd) {
		if (IF_Net.checkNet(this)) {
			sfpd.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					str_result = new ServiceJson(AdminSafe.this).SetTakeMoneyPwd(IApplication.memberId, "", pwd, "0");
					handler.sendEmptyMessage(3);
				}
			}).start();
		}else {
			Toast.makeText(this, "未检测到网络", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * On success ispwd becomes "1", so a later tap opens the change screen, and the change screen
	 * is also opened now. On failure the screen closes, so the flow starts again from the calling
	 * screen.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			case 3:
				dialog.dismiss();
				sfpd.dismiss();
				if (str_result.equals("true")) {
					Toast.makeText(AdminSafe.this, "设置成功", Toast.LENGTH_SHORT).show();
					ispwd = "1";
					Intent i = new Intent(AdminSafe.this, UpdatePayPwd.class);
					Bundle bd = new Bundle();
					bd.putString("band", boundphone);
					i.putExtra("date", bd);
					startActivity(i);
				}else {
					Toast.makeText(AdminSafe.this, "设置异常,请从新设置!", Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matched on the result code alone. The returned number replaces boundphone and is itself
		// shown, where createview showed alternateMobile.
		if (resultCode==2042) {
			boundphone = data.getStringExtra("mobile");
			if (boundphone.equals("")) {
				tv_bxphone.setText("未绑定");
			} else {
				tv_bxphone.setText(boundphone);
			}
		}
	}
}
