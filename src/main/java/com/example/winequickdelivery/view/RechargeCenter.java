/*
 * Lists recharge options fetched from a service and starts the chosen payment flow. loadpic
 * fetches options on a worker thread and posts message 0, and the handler adds one
 * RechargeCenterItem per option. Tapping an item opens MyPayDialog, whose two buttons request a
 * recharge order and post message 2 or 3, which open the matching payment activity. Worker threads
 * store results in shared fields (list, str_result, sureList) before posting, so handleMessage
 * reads them only after they are written. A separate keypad path collects a six-digit password
 * twice and submits it, reported through message 1.
 */
package com.example.winequickdelivery.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.MyPayDialog;
import com.example.winequickdelivery.custom.MySetPwdDialog;
import com.example.winequickdelivery.custom.RechargeCenterItem;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.mode.RechargeCenterMode;
import com.example.winequickdelivery.mode.SureListMode;
import com.example.winequickdelivery.mode.ordersubmitMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;
import com.example.winequickdelivery.wxapi.PayActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class RechargeCenter extends BaseActivity {
	private LinearLayout ly_addview;
	private ImageView imageView1;
	private List<RechargeCenterMode> list;
	/**
	 * Built on the thread that constructs the activity, so every case runs on the UI thread and
	 * may touch views and dialogs.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressDialog.dismiss();
				// The first entry's status stands for the whole response; on failure only that
				// entry's message is shown.
				if (list.get(0).getStatus().equals("true")) {
					for (RechargeCenterMode rcm : list) {
						RechargeCenterItem rci = new RechargeCenterItem(
								RechargeCenter.this, rcm.getTitle());
						rci.getBtn_go().setOnClickListener(
								new new_rechargeCenter(rcm));
						ly_addview.addView(rci);
					}

				} else {
					Toast.makeText(RechargeCenter.this, list.get(0).getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				dialog.dismiss();
				progressDialog.dismiss();
				// str_result is filled by setpwd's worker thread before message 1 is sent.
				if (str_result.equals("true")) {
					Toast.makeText(RechargeCenter.this, "设置成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(RechargeCenter.this, "设置异常,请从新设置!", Toast.LENGTH_SHORT)
							.show();
					// A failed password set closes the whole screen, not just the dialog.
					RechargeCenter.this.finish();
				}
				break;
			case 2:
				progressDialog.dismiss();
				if (sureList.getStatus().equals("true")) {
					orderSubmit = new ordersubmitMode();
					orderSubmit.setDec("示例商店账户充值");
					// PayTotal is the total scaled by 100 through muls, while PayTotals keeps the
					// server's value; for a total of "12.5" these are "1250.0" and "12.5".
					orderSubmit.setPayTotal(muls(sureList.getTotal(), "100"));
					orderSubmit.setPayTotals(sureList.getTotal());
					orderSubmit.setOrdersId(sureList.getOrdersId());
					orderSubmit.setOrdersNum(sureList.getOrdersNum());
					// Set before starting the payment screen; case 3 sets WXTAOST instead for the
					// other payment path.
					IApplication.ZFUTAOST = "2";
					Intent intent = new Intent(RechargeCenter.this,
							PayDemoActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("list", orderSubmit);
					intent.putExtras(mBundle);
					startActivity(intent);
				} else {
					Toast.makeText(RechargeCenter.this, sureList.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				progressDialog.dismiss();
				if (sureList.getStatus().equals("true")) {
					orderSubmit = new ordersubmitMode();
					// Same order mapping as case 2 with a different description, but it opens
					// PayActivity instead of PayDemoActivity.
					orderSubmit.setDec("充值:");
					orderSubmit.setPayTotal(muls(sureList.getTotal(), "100"));
					orderSubmit.setPayTotals(sureList.getTotal());
					orderSubmit.setOrdersId(sureList.getOrdersId());
					orderSubmit.setOrdersNum(sureList.getOrdersNum());
					IApplication.WXTAOST = "2";
					Intent intent = new Intent(RechargeCenter.this,
							PayActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("list", orderSubmit);
					intent.putExtras(mBundle);
					startActivity(intent);
				} else {
					Toast.makeText(RechargeCenter.this, sureList.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;

			}
		};
	};
	private SFProgrssDialog progressDialog;
	/**
	 * Dialog widths in pixels, derived from screen width in createView.
	 */
	public int dialogwidth = 0;
	public int dialogwidths = 0;
	private MySetPwdDialog dialog;
	private String str_result = "";
	private MyPayDialog paydialog;
	private String price = "";
	/**
	 * Digits typed on the keypad, in order; cleared once six are collected.
	 */
	List<String> list_pwd = new ArrayList<String>();
	/**
	 * str1 holds the first entry and str2 the confirmation; both are built by appending in
	 * setshowpwd.
	 */
	String str1 = "";
	String str2 = "";
	private SureListMode sureList;
	private ordersubmitMode orderSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rechargecenter);
		createView();
		// Runs after createView so ly_addview exists before the loaded items are added.
		checkinternet();
	}

	private void createView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// On a 1080-pixel-wide screen this gives 981 for the keypad dialog and 720 for the payment
		// dialog.
		dialogwidth = (int) (dm.widthPixels / 1.1);
		dialogwidths = (int) (dm.widthPixels / 1.5);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		ly_addview = (LinearLayout) findViewById(R.id.ly_addview);
	}

	private void checkinternet() {
		if (IF_Net.checkNet(this)) {
			loadpic();
		} else {
			Toast.makeText(this, "未检测到网络", Toast.LENGTH_SHORT).show();
		}
	}

	private void loadpic() {
		progressDialog = SFProgrssDialog.showdialog(this, "");
		new Thread(new Runnable() {
			public void run() {
				// Runs off the UI thread; the result is handed over only through the shared field
				// and message 0.
				list = new ServiceJson(RechargeCenter.this)
						.getRechargeCenterDate(IApplication.memberId);
				handler.sendEmptyMessage(0);
			};
		}).start();
	}

	/**
	 * num "1" marks the first entry and "2" the confirmation; setshowpwd uses it to decide which
	 * string to fill and what to do next.
	 */
	private void createdialog(String title, final String num) {
		dialog = new MySetPwdDialog(this, R.style.dialog, title, dialogwidth);
		dialog.show();
		dialog.getTv_cancel().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		// All keypad buttons share one listener that branches on the view id.
		for (int i = 0; i < dialog.getBtn().length; i++) {
			dialog.getBtn()[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {

					case R.id.btn1:
						list_pwd.add("1");
						setshowpwd(list_pwd, num);
						break;
					case R.id.btn2:
						list_pwd.add("2");
						setshowpwd(list_pwd, num);
						break;
					case R.id.btn3:
						list_pwd.add("3");
						setshowpwd(list_pwd, num);
						break;
					case R.id.btn4:
						list_pwd.add("4");
						setshowpwd(list_pwd, num);
						break;
					case R.id.btn5:
						list_pwd.add("5");
						setshowpwd(list_pwd, num);
						break;
					case R.id.btn6:
						list_pwd.add("6");
						setshowpwd(list_pwd, num);
						break;
					case R.id.btn7:
						list_pwd.add("7");
						setshowpwd(list_pwd, num);
						break;
					case R.id.btn8:
						list_pwd.add("8");
						setshowpwd(list_pwd, num);
						break;
					case R.id.btn9:
						list_pwd.add("9");
						setshowpwd(list_pwd, num);
						break;
					case R.id.btn0:
						list_pwd.add("0");
						setshowpwd(list_pwd, num);
						break;
					case R.id.btnx:
						// Backspace removes the last digit only when at least one is entered, so
						// an empty list is left untouched.
						if (list_pwd.size() > 0 && list_pwd.size() < 7) {
							list_pwd.remove(list_pwd.size() - 1);
						}
						setshowpwd(list_pwd, num);
						break;

					}
				}
			});
		}
	}

	// Shows the entered digits; once six are entered, asks for confirmation or submits the password
	private void setshowpwd(List<String> lst, String num) {
		// Clears all six boxes first so a deleted digit disappears before the current digits are
		// redrawn.
		for (int i = 0; i < 6; i++) {
			dialog.getTv()[i].setText("");
		}
		for (int i = 0; i < lst.size(); i++) {
			dialog.getTv()[i].setText(lst.get(i));
			// At six digits the digits are appended to str1 or str2 according to num, the list is
			// cleared, and the dialog closes.
			if (lst.size() == 6) {
				for (int j = 0; j < lst.size(); j++) {
					if (num.equals("1")) {
						str1 += lst.get(j);
					} else if (num.equals("2")) {
						str2 += lst.get(j);
					}
				}
				list_pwd.clear();
				dialog.dismiss();
				if (num.equals("1")) {
					// Reopens the keypad for confirmation; the new dialog replaces the field
					// dialog.
					createdialog("确认支付密码", "2");

				}
				if (num.equals("2")) {
					// Only matching entries are sent to setpwd; a mismatch shows a toast and
					// closes the screen.
					if (str1.equals(str2)) {
						setpwd(str2);
					} else {
						Toast.makeText(RechargeCenter.this, "两次密码输入的不一致", Toast.LENGTH_SHORT)
								.show();
						RechargeCenter.this.finish();
					}
				}
			}

		}
	}

	private void setpwd(final String pwd) {
		if (IF_Net.checkNet(this)) {
			progressDialog = SFProgrssDialog.showdialog(RechargeCenter.this, "");
			new Thread(new Runnable() {
				public void run() {
					str_result = new ServiceJson(
							RechargeCenter.this).SetTakeMoneyPwd(
							IApplication.memberId, "", pwd, "0");
					handler.sendEmptyMessage(1);
				};
			}).start();
		} else {
			Toast.makeText(RechargeCenter.this, "未检测到网络", Toast.LENGTH_SHORT).show();
		}
	}

	private class new_rechargeCenter implements android.view.View.OnClickListener {
		RechargeCenterMode rcm;

		public new_rechargeCenter(RechargeCenterMode rcm) {
			this.rcm = rcm;
		}

		@Override
		public void onClick(View arg0) {
			if (IF_Net.checkNet(RechargeCenter.this)) {
				chosepaykind(rcm.getRechargeId());
			} else {
				Toast.makeText(RechargeCenter.this, "未检测到网络", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Goes through double before BigDecimal and returns the rounded result's double form as text,
	 * e.g. "12.5" and "100" give 1250.00, returned as "1250.0"; text that is not a number throws
	 * NumberFormatException.
	 */
	public String muls(String a, String b) {
		BigDecimal bd1 = new BigDecimal((Double.valueOf(a)).doubleValue());
		BigDecimal bd2 = new BigDecimal((Double.valueOf(b)).doubleValue());
		BigDecimal bd3 = bd1.multiply(bd2);
		return bd3.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
	}

	private void chosepaykind(final String RechargeId) {
		paydialog = new MyPayDialog(this, R.style.dialog, dialogwidths);
		paydialog.show();
		// Hides the balance-payment button, leaving only the two external payment choices.
		paydialog.getBtn_zhye().setVisibility(View.GONE);
		// Both buttons request the same order for RechargeId and differ only in the message they
		// post, which selects the payment screen.
		paydialog.getBtn_zfb().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				paydialog.dismiss();
				progressDialog = SFProgrssDialog.showdialog(
						RechargeCenter.this, "");
				new Thread() {
					public void run() {
						sureList = new ServiceJson(
								RechargeCenter.this).getTakeMoneyOrder(
								IApplication.memberId, RechargeId);
						handler.sendEmptyMessage(2);
					}
				}.start();
			}
		});
		paydialog.getBtn_wx().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				paydialog.dismiss();
				progressDialog = SFProgrssDialog.showdialog(
						RechargeCenter.this, "");
				new Thread() {
					public void run() {
						sureList = new ServiceJson(
								RechargeCenter.this).getTakeMoneyOrder(
								IApplication.memberId, RechargeId);
						handler.sendEmptyMessage(3);
					}
				}.start();
			}
		});
	}
}
