/*
 * Collects payment of an order's balance difference in one of two ways: by starting an account
 * recharge through Alipay or WeChat, or by paying directly with a six-digit password. The order id
 * comes from the "bd" extra and the amount from "bd1". Each network call runs on a new thread,
 * stores its result in a field and posts a message code to the main-thread handler. The code tells
 * the handler which result to read: 0 for Alipay, 3 for WeChat, 4 for password payment. Password
 * entry starts from onResume: digits collect in list_pwd until six are present, then setpwd sends
 * them with the order id.
 */
package com.example.winequickdelivery.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.Algorithm;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.MyPayDialog;
import com.example.winequickdelivery.custom.MySetPwdDialog;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.mode.BaseMode;
import com.example.winequickdelivery.mode.OrderListDetailMode;
import com.example.winequickdelivery.mode.RechargeCenterMode;
import com.example.winequickdelivery.mode.SureListMode;
import com.example.winequickdelivery.mode.ordersubmitMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;
import com.example.winequickdelivery.wxapi.PayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付页面
 * 
 */
public class YueBuzuZF1 extends BaseActivity {
	private TextView tv_yueDiff;
	private ImageView img_back1;
	private Button btn_wx, btn_zhb;
	private MyPayDialog dialog;
	private SFProgrssDialog progressDialog;
	private List<RechargeCenterMode> list;
	private String price = "", diffTitle = "";
	private String RechargeId = "";
	public int dialogwidth = 0;
	public int dialogwidths = 0;
	/**
	 * Recharge order returned by the server. Either pay button writes it on a worker thread, and
	 * the handler reads it after message 0 or 3, so it must be set before the message is posted.
	 */
	private SureListMode slm;
	private ordersubmitMode orderSubmit;
	/**
	 * Result of the password payment, set on the worker thread before message 4 is posted.
	 */
	private BaseMode payResult;
	private OrderListDetailMode mode;
	List<String> list_pwd = new ArrayList<String>();// 存储用户输入的判断密码
	private MySetPwdDialog setpwddialog;
	private String orderId;// 订单id
	private Boolean FLAG = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuebuzuzf1);
		Intent intent = getIntent();
		Bundle bd = intent.getBundleExtra("bd");
		// The launching intent must carry a "bd" bundle; without one bd is null and this line
		// fails, as initView likewise needs "bd1".
		orderId = bd.getString("orderId");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Both sizes come from screen width, e.g. 1080 px gives dialogwidth 720 and dialogwidths
		// 981; dialogwidths is the size handed to the password dialog.
		dialogwidth = (int) (dm.widthPixels / 1.5);
		dialogwidths = (int) (dm.widthPixels / 1.1);
		// The pay-button listeners are attached after initView, because initView looks the buttons
		// up; in the other order btn_wx and btn_zhb would still be null.
		initView();
		checkinternet();
		WeixinZF();
		ZhifuB();
	}

	private void initView() {
		tv_yueDiff = (TextView) findViewById(R.id.tv_yueDiff);
		img_back1 = (ImageView) findViewById(R.id.img_back1);
		img_back1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Going back reopens the order detail screen instead of just returning, then
				// closes this one.
				Intent it = new Intent(YueBuzuZF1.this, OrderListDetail.class);
				startActivity(it);
				finish();
			}
		});
		Intent intent = getIntent();
		Bundle bd1 = intent.getBundleExtra("bd1");
		diffTitle = bd1.getString("diff1");
		// diff1 is shown as given, and the same string is the amount sent when either pay button
		// requests a recharge order.
		tv_yueDiff.setText("补差额" + diffTitle + "元");
		btn_wx = (Button) findViewById(R.id.btn_wx);
		btn_zhb = (Button) findViewById(R.id.btn_zfb);
	}

	private void checkinternet() {
		if (IF_Net.checkNet(this)) {
			loadpic();
		} else {
			Toast.makeText(this, "未检测到网络", Toast.LENGTH_SHORT).show();
		}
	}

	private void loadpic() {
		new Thread(new Runnable() {

			@Override
			public void run() {

			}
		}).start();
	}

	private void ZhifuB() {
		btn_zhb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						// 获取充值单号
						slm = new ServiceJson(YueBuzuZF1.this)
								.getTakeMoneyOrderNoRechargeId(
										IApplication.memberId, diffTitle);
						handler.sendEmptyMessage(0);

					}
				}).start();
			}
		});
	}

	private void WeixinZF() {
		btn_wx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Same recharge request as the Alipay button; only message code 3 differs,
						// so the handler opens the WeChat screen.
						slm = new ServiceJson(YueBuzuZF1.this)
								.getTakeMoneyOrderNoRechargeId(
										IApplication.memberId, diffTitle);
						handler.sendEmptyMessage(3);

					}
				}).start();

			}
		});
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			// 支付宝
			case 0:
				// A status other than "true" is ignored silently, and no payment screen opens.
				if (slm.getStatus().equals("true")) {
					orderSubmit = new ordersubmitMode();
					orderSubmit.setDec("快e酒账户充值");
					// payTotal gets the Algorithm.muls result of the total and "100", while
					// payTotals keeps the total as returned; both travel in the serialized "list"
					// extra.
					orderSubmit.setPayTotal(Algorithm.muls(slm.getTotal(), "100"));
					orderSubmit.setPayTotals(slm.getTotal());
					orderSubmit.setOrdersId(slm.getOrdersId());
					orderSubmit.setOrdersNum(slm.getOrdersNum());
					// Sets the shared IApplication.ZFUTAOST flag to "2" before the Alipay screen
					// opens; the WeChat branch sets WXTAOST instead.
					IApplication.ZFUTAOST = "2";
					Intent intent = new Intent(YueBuzuZF1.this,
							PayDemoActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("list", orderSubmit);
					intent.putExtras(mBundle);
					startActivity(intent);
				}
				break;
			// 微信
			case 3:
				if (slm.getStatus().equals("true")) {
					orderSubmit = new ordersubmitMode();
					orderSubmit.setDec("快e酒账户充值");
					orderSubmit.setPayTotal(Algorithm.muls(slm.getTotal(), "100"));
					orderSubmit.setPayTotals(slm.getTotal());
					orderSubmit.setOrdersId(slm.getOrdersId());
					orderSubmit.setOrdersNum(slm.getOrdersNum());
					IApplication.WXTAOST = "2";
					Intent intent = new Intent(YueBuzuZF1.this,
							PayActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("list", orderSubmit);
					intent.putExtras(mBundle);
					startActivity(intent);
				}
				break;
			// 余额支付
			case 4:
				// progressDialog was created in setpwd just before the worker thread started, so
				// it exists whenever code 4 arrives.
				progressDialog.dismiss();
				if (payResult.getStatus().equals("true")) {
					finish();
				}
				// The server message is toasted on success and failure alike; on success the
				// screen is also finished.
				Toast.makeText(YueBuzuZF1.this, payResult.getMessage(), Toast.LENGTH_SHORT)
						.show();
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onResume() {
		// Checked on every resume, so the password dialog appears each time IApplication.wxerrCode
		// holds 0 when this screen comes to the front.
		if (IApplication.wxerrCode == 0) {
			createpwddialog("请输入密码");
		}
		super.onResume();
	}

	private void createpwddialog(String message) {
		// Drops digits left from an earlier dialog so a new entry starts empty.
		list_pwd.clear();

		setpwddialog = new MySetPwdDialog(YueBuzuZF1.this, R.style.dialog,
				message, dialogwidths);
		setpwddialog.setCanceledOnTouchOutside(false);// 禁止点击空白取消dialog
		// With both cancel paths disabled, the dialog closes only through the cancel text, which
		// dismisses without paying, or by entering six digits.
		setpwddialog.setCancelable(false);// 禁止点击返回取消dialog

		setpwddialog.show();

		// 设置弹出框取消或确定事件

		setpwddialog.getTv_cancel().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						setpwddialog.dismiss();
					}
				});

		// Every keypad button shares one listener that maps its view id to a digit; btnx deletes
		// instead of adding.
		for (int i = 0; i < setpwddialog.getBtn().length; i++) {
			setpwddialog.getBtn()[i]
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.btn1:
								list_pwd.add("1");
								setshowpwd(list_pwd);
								break;
							case R.id.btn2:
								list_pwd.add("2");
								setshowpwd(list_pwd);
								break;
							case R.id.btn3:
								list_pwd.add("3");
								setshowpwd(list_pwd);
								break;
							case R.id.btn4:
								list_pwd.add("4");
								setshowpwd(list_pwd);
								break;
							case R.id.btn5:
								list_pwd.add("5");
								setshowpwd(list_pwd);
								break;
							case R.id.btn6:
								list_pwd.add("6");
								setshowpwd(list_pwd);
								break;
							case R.id.btn7:
								list_pwd.add("7");
								setshowpwd(list_pwd);
								break;
							case R.id.btn8:
								list_pwd.add("8");
								setshowpwd(list_pwd);
								break;
							case R.id.btn9:
								list_pwd.add("9");
								setshowpwd(list_pwd);
								break;
							case R.id.btn0:
								list_pwd.add("0");
								setshowpwd(list_pwd);
								break;
							case R.id.btnx:
								// Removes the last digit when any exist; on an empty list it only
								// redraws.
								if (list_pwd.size() > 0
										&& list_pwd.size() < 7) {
									list_pwd.remove(list_pwd.size() - 1);

								}
								setshowpwd(list_pwd);
								break;
							}
						}
					});
		}
	}

	private void setshowpwd(List<String> lst) {
		// All six slots are blanked first, so after a deletion no stale digit stays on screen.
		for (int j = 0; j < 6; j++) {
			// 先清空
			setpwddialog.getTv()[j].setText("");
		}
		String pwds = "";
		for (int i = 0; i < lst.size(); i++) {
			setpwddialog.getTv()[i].setText(lst.get(i));
			// lst is list_pwd itself, so clearing it at six digits also ends the outer loop after
			// its first pass. For example, digits 1 to 6 join to "123456", the dialog closes and
			// setpwd receives that string.
			if (lst.size() == 6) {
				for (int k = 0; k < lst.size(); k++) {
					pwds += lst.get(k);
				}
				list_pwd.clear();
				setpwddialog.dismiss();
				setpwd(pwds);
			}
		}

	}

	private void setpwd(final String pwd) {
		// Without a network only a toast is shown; the digits are already cleared and no payment
		// is tried.
		if (IF_Net.checkNet(YueBuzuZF1.this)) {
			progressDialog = SFProgrssDialog.showdialog(YueBuzuZF1.this, "支付中......");
			new Thread(new Runnable() {

				@Override
				public void run() {
					payResult = new ServiceJson(YueBuzuZF1.this).adminPay(
							IApplication.memberId, orderId, pwd);
					handler.sendEmptyMessage(4);

				}
			}).start();

		} else {
			Toast.makeText(YueBuzuZF1.this, "未检测到网络", Toast.LENGTH_SHORT).show();
		}
	}

}
