/*
 * Shows one order's detail, fetched from the server on a background thread whenever the activity
 * resumes with a network, and lets the user pay, cancel, delete or share it. Each network call
 * runs on a plain Thread that stores its result in a field and then posts a message number to
 * handler, which reads that field on the main thread. Message 0 builds obM and fills the screen
 * through createView. The buttons createView shows depend on the order and back states, and their
 * listeners open the pay, order and password dialogs. Balance payment goes through a six-digit
 * keypad, where setshowpwd hands the code to setpwd.
 */
package com.example.winequickdelivery.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.Algorithm;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.MyOrderDialog;
import com.example.winequickdelivery.custom.MyPayDialog;
import com.example.winequickdelivery.custom.MySetPwdDialog;
import com.example.winequickdelivery.custom.OrderListDetailItem;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.custom.WXShareHongBaodialog;
import com.example.winequickdelivery.mode.BaseMode;
import com.example.winequickdelivery.mode.OrderListDetailMode;
import com.example.winequickdelivery.mode.OrderListDetailNextMode;
import com.example.winequickdelivery.mode.ResginMode;
import com.example.winequickdelivery.mode.SureListMode;
import com.example.winequickdelivery.mode.ordersubmitMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;
import com.example.winequickdelivery.wxapi.PayActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The handler field is a non-static anonymous Handler, which the lint check silenced here would
 * otherwise flag.
 */
@SuppressLint("HandlerLeak")
public class OrderListDetail extends BaseActivity {

	private ImageView imageView1;
	private TextView tv_result, textView2, tv_ordernumber, tv_ordertime,
			tv_addressmobile, tv_address, tv_addressname, tv_goodsprice,
			tv_minuteprice, tv_endprice, tv_roadprice, tv_fpmessage,
			tv_sendtime, tv_paykind;
	private LinearLayout addview, ly_bottom;
	private SFProgrssDialog sfpd;
	private Button btn_pay, btn_cancelorder;
	private MyPayDialog dialog;
	private MyOrderDialog dialog_order;
	private MySetPwdDialog setpwddialog;
	private WXShareHongBaodialog wxShareHongBaodialog;
	/**
	 * Account balance as a string from the launching intent's "bd" bundle; it is parsed with
	 * Float.valueOf only when the user pays by balance.
	 */
	private String balance;
	/**
	 * Amount still owed when the balance is short: pay money minus balance.
	 */
	private Float diff;
	/**
	 * Payment summary built by message 0 from mode and passed as the "list" serializable to both
	 * payment activities.
	 */
	private ordersubmitMode obM;
	private String ordersId;
	/**
	 * Last order detail loaded by loadpic; the button listeners read it, so it must be set before
	 * createView runs.
	 */
	private OrderListDetailMode mode;
	/**
	 * Result of a cancel or delete request, read by message 5.
	 */
	private ResginMode rm;
	private ImageButton imgbtn_hongbao;
	/**
	 * Starts as an empty object so createView can set fields on it before sureOrdersDiff's result
	 * arrives.
	 */
	private SureListMode slm = new SureListMode();
	private SureListMode slm_resultwx;
	/**
	 * Dialog widths in pixels, computed in onCreate from the screen width.
	 */
	public int dialogwidth = 0, dialogwidths = 0;
	/**
	 * Result of the balance payment, read by message 4.
	 */
	private BaseMode pay_result_admin;
	/**
	 * Set true for completed orders (state 5) and passed to each goods item view.
	 */
	private boolean isevaluate = false;
	/**
	 * siteId and logisticsId are filled by message 8; isInvoice starts at "0".
	 */
	private String siteId = "", version = "", bounsid = "", fp_tt = "",
			fp_mt = "", invoiceAmount = "", isInvoice = "0", logisticsId = "",
			payType = "", deliveryTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.orderlistdetail);
		goout();
		// The launching intent must carry a "bd" bundle; getBundleExtra returns null without it
		// and this line throws.
		ordersId = getIntent().getBundleExtra("bd").getString("ordersId");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: a 1080 px wide screen gives dialogwidth 720 (1080/1.5) and dialogwidths 981
		// (1080/1.1 is 981.8, truncated by the cast).
		dialogwidth = (int) (dm.widthPixels / 1.5);
		dialogwidths = (int) (dm.widthPixels / 1.1);
		// Runs once on create, separately from the detail load that onResume starts.
		sureOrdersDiff();
	}

	@Override
	protected void onResume() {
		// Reloading here means returning from a payment or goods screen refreshes the status and
		// buttons.
		checkinternet();
		super.onResume();
	}

	/**
	 * Binds the layout's views and the back and red-packet click handlers; it must run before
	 * anything else touches these views.
	 */
	private void goout() {
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_result = (TextView) findViewById(R.id.tv_result);
		textView2 = (TextView) findViewById(R.id.textView2);
		tv_ordernumber = (TextView) findViewById(R.id.tv_ordernumber);
		tv_ordertime = (TextView) findViewById(R.id.tv_ordertime);
		tv_addressmobile = (TextView) findViewById(R.id.tv_addressmobile);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_addressname = (TextView) findViewById(R.id.tv_addressname);
		tv_goodsprice = (TextView) findViewById(R.id.tv_goodsprice);
		tv_minuteprice = (TextView) findViewById(R.id.tv_minuteprice);
		tv_endprice = (TextView) findViewById(R.id.tv_endprice);
		tv_roadprice = (TextView) findViewById(R.id.tv_roadprice);
		tv_fpmessage = (TextView) findViewById(R.id.tv_fpmessage);
		tv_sendtime = (TextView) findViewById(R.id.tv_sendtime);
		tv_paykind = (TextView) findViewById(R.id.tv_paykind);
		addview = (LinearLayout) findViewById(R.id.addview);
		ly_bottom = (LinearLayout) findViewById(R.id.ly_bottom);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		btn_cancelorder = (Button) findViewById(R.id.btn_cancelorder);
		btn_cancelorder.setTypeface(IApplication.typeFace);
		btn_pay.setTypeface(IApplication.typeFace);
		imgbtn_hongbao = (ImageButton) findViewById(R.id.imgbtn_hongbao);
		imgbtn_hongbao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new share dialog is built on each tap, sized to dialogwidth.
				wxShareHongBaodialog = new WXShareHongBaodialog(
						OrderListDetail.this, R.style.dialog, dialogwidth);
				wxShareHongBaodialog.show();
				wxShareHongBaodialog.setCancelable(true);
				wxShareHongBaodialog.setCanceledOnTouchOutside(true);
			}
		});
		balance = getIntent().getBundleExtra("bd").getString("balance");
	}

	private void checkinternet() {
		// Without network nothing is loaded and the screen stays as inflated.
		if (IF_Net.checkNet(this)) {
			loadpic();
		} else {
			Toast.makeText(this, "未检测到网络", Toast.LENGTH_SHORT).show();
		}
	}

	private void loadpic() {
		// Dismissed by message 0 in handler.
		sfpd = SFProgrssDialog.showdialog(this, "我正在努力加载...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread; the result is handed over through the mode field, and
				// message 0 is posted only after this assignment.
				mode = new ServiceJson(OrderListDetail.this)
						.getMyOrderListDetailDate(ordersId);
				handler.sendEmptyMessage(0);
			}
		}).start();

	}

	private void chosepaykind() {
		// Same rule as message 7: a positive diff opens YueBuzuZF with the diff as a string in a
		// "bd" bundle (12.5 becomes "12.5"), otherwise the password keypad opens.
		if (obM.getDiff() > 0) {
			Intent it = new Intent(this, YueBuzuZF.class);
			Bundle bundle = new Bundle();
			bundle.putString("diff", obM.getDiff() + "");
			it.putExtra("bd", bundle);
			startActivity(it);
		} else {
			createpwddialog("请输入密码");
		}
	}

	/*
	 * 微信分享
	 */
	public void wechatShare(String httpurl, int flag) {
		// Resets the shared share flag before sending; the transaction id is the current time in
		// milliseconds.
		IApplication.iswxshare = "0";
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = httpurl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "好东西就是要分享";
		msg.description = "发现了一个很好的红酒电商平台，注册就能领取优惠券";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.weixinfengxiang);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// flag 0 shares to a chat session; any other value shares to the timeline.
		req.scene = (flag == 0) ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		IApplication.api.sendReq(req);
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views; each case dismisses the progress dialog the posting thread's caller
	 * opened.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				sfpd.dismiss();
				// Status is compared with the string "true"; any other value shows the server
				// message instead.
				if (mode.getStatus().equals("true")) {
					obM = new ordersubmitMode();
					// Uses the first goods title as description, or "" when the goods list is
					// empty.
					obM.setDec(mode.getMode().size() > 0 ? mode.getMode()
							.get(0).getTitle() : "");
					// PayTotal comes from Algorithm.muls on the pay money and "100", while
					// PayTotals keeps the amount as sent.
					obM.setPayTotal(Algorithm.muls(mode.getPayMoney(), "100"));
					obM.setPayTotals(mode.getPayMoney());
					obM.setOrdersId(mode.getOrdersId());
					obM.setOrdersNum(mode.getOrdersNum());
					createView();
				} else {
					Toast.makeText(OrderListDetail.this, mode.getMessage(), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 1:
				sfpd.dismiss();
				Toast.makeText(OrderListDetail.this,
						slm_resultwx.getMessage(), Toast.LENGTH_SHORT).show();
				// The toast shows first; the activity then closes only on success.
				if (slm_resultwx.getStatus().equals("true")) {
					finish();
				}
				break;
			case 4:
				sfpd.dismiss();
				// On success the activity finishes; the toast is shown either way.
				if (pay_result_admin.getStatus().equals("true")) {
					finish();
				}
				Toast.makeText(OrderListDetail.this,
						pay_result_admin.getMessage(), Toast.LENGTH_SHORT).show();
				break;
			case 5:
				sfpd.dismiss();
				if (rm.getStatus().equals("true")) {
					finish();
				}
				Toast.makeText(OrderListDetail.this, rm.getMessage(), Toast.LENGTH_SHORT).show();
				break;
			case 6:
				sfpd.dismiss();
				// Posted when the reason box is empty; no request was made.
				Toast.makeText(OrderListDetail.this, "请填写退单理由!", Toast.LENGTH_SHORT).show();
				break;
			case 7:
				sfpd.dismiss();
				if (obM.getStatus().equals("true")) {
					if (obM.getDiff() > 0) {
						Intent it = new Intent(OrderListDetail.this,
								YueBuzuZF.class);
						Bundle bundle = new Bundle();
						bundle.putString("diff", obM.getDiff() + "");
						it.putExtra("bd", bundle);
						startActivity(it);
					} else {
						createpwddialog("请输入密码");
					}
				}
				break;
			case 8:
				sfpd.dismiss();
				// Copies just these two values out of the fetched confirmation data.
				siteId = slm.getSiteId();
				logisticsId = slm.getLogisticsId();
				break;
			default:
				break;
			}
		}
	};

	private void createView() {
		// An empty result shows the app name in dark text; otherwise the prefixed result shows in
		// red.
		if (mode.getResult().equals("")) {
			tv_result.setText("快e酒");
			tv_result.setTextColor(Color.parseColor("#0b0b0b"));
		} else {
			tv_result.setText("处理结果:" + mode.getResult());
			tv_result.setTextColor(Color.parseColor("#fa3a45"));
		}
		// The order state decides the buttons only while the back state is "0"; any other back
		// state overrides it. Both are parsed with Integer.valueOf, which throws
		// NumberFormatException on a non-numeric string. The pay button is hidden first, so a
		// reload after paying no longer offers it.
		btn_pay.setVisibility(View.GONE);
		if (mode.getBackState().equals("0")) {
			switch (Integer.valueOf(mode.getOrdersState())) {
			case 1:// 创建未付款
				textView2.setText("去支付");
				btn_cancelorder.setVisibility(View.VISIBLE);
				btn_cancelorder.setText("取消订单");
				btn_pay.setVisibility(View.VISIBLE);
				break;
			case 2:// 已付款
				textView2.setText("已付款");
				btn_cancelorder.setVisibility(View.VISIBLE);
				btn_cancelorder.setText("取消订单");
				imgbtn_hongbao.setVisibility(View.VISIBLE);
				break;
			case 3:// 配货中
				textView2.setText("配货中");
				imgbtn_hongbao.setVisibility(View.VISIBLE);
				break;
			case 4:// 待收货
				textView2.setText("待收货");
				imgbtn_hongbao.setVisibility(View.VISIBLE);
				break;
			case 5:// 已完成
				textView2.setText("已完成");
				btn_cancelorder.setVisibility(View.VISIBLE);
				btn_cancelorder.setText("删除订单");
				imgbtn_hongbao.setVisibility(View.VISIBLE);
				isevaluate = true;
				break;
			case 6:// 已取消
				textView2.setText("已取消");
				btn_cancelorder.setVisibility(View.VISIBLE);
				btn_cancelorder.setText("删除订单");
				break;
			default:
				break;
			}
		} else {
			switch (Integer.valueOf(mode.getBackState())) {
			case 1:// 审核中
				textView2.setText("审核中");
				ly_bottom.setVisibility(View.GONE);
				break;
			case 2:// 审核成功
				textView2.setText("审核成功");
				ly_bottom.setVisibility(View.GONE);
				break;
			case 3:// 审核失败
				textView2.setText("审核失败");
				btn_cancelorder.setVisibility(View.VISIBLE);
				btn_cancelorder.setText("重审");
				break;
			case 4:// 退款中
				textView2.setText("退款中");
				ly_bottom.setVisibility(View.GONE);
				break;
			case 5:// 取消成功
				textView2.setText("取消成功");
				btn_cancelorder.setVisibility(View.VISIBLE);
				btn_cancelorder.setText("删除订单");
				break;
			}

		}
		tv_ordernumber.setText("订单号:" + mode.getOrdersNum());
		tv_ordertime.setText("下单时间:" + mode.getAddTime());
		tv_addressmobile.setText(mode.getPhoneNum());
		tv_address.setText(mode.getReceiptSite());
		tv_addressname.setText(mode.getReceiptName());
		tv_goodsprice.setText("￥" + mode.getTotalPrice());
		tv_minuteprice.setText("￥" + mode.getBoundsPay());
		tv_endprice.setText("￥" + mode.getPayMoney());
		tv_roadprice.setText("￥" + mode.getFreight());
		// Constant-first equals handles a null logistics type, which falls to the unspecified text
		// like any value other than "0", "1" or "2".
		if ("0".equals(mode.getLogisticsType())) {
			tv_sendtime.setText("快递配送");
		} else if ("1".equals(mode.getLogisticsType())) {
			tv_sendtime.setText("专车配送");
		} else if ("2".equals(mode.getLogisticsType())) {
			tv_sendtime.setText("上门自提");
		} else {
			tv_sendtime.setText("未指定");
		}
		// For IsTakeOrder "2", PayWay 1, 2 and 3 map to Alipay, WeChat and balance, anything else
		// to awaiting payment; "1" shows paid; any other IsTakeOrder leaves the text unchanged.
		if (mode.getIsTakeOrder().equals("2")) {
			if (mode.getPayWay().equals("1")) {
				tv_paykind.setText("支付宝");
			} else if (mode.getPayWay().equals("2")) {
				tv_paykind.setText("微信");
			} else if (mode.getPayWay().equals("3")) {
				tv_paykind.setText("账户余额");
			} else {
				tv_paykind.setText("等待付款");
			}
		} else if (mode.getIsTakeOrder().equals("1")) {
			tv_paykind.setText("已支付");
		}
		// With a non-empty invoice title this shows "content:title"; with an empty title only the
		// content.
		tv_fpmessage
				.setText(mode.getInvoiceTitle().length() > 0 ? mode
						.getInvoiceContent()
						+ ":"
						+ mode.getInvoiceTitle()
						: mode.getInvoiceContent());
		// Copies total, order id and title into slm for later use.
		slm.setTotal(mode.getTotalPrice());
		slm.setOrdersId(mode.getOrdersId());
		slm.setOrdersTitle(mode.getOrdersTitle());
		// Cleared first because createView runs on every reload; without it the goods rows would
		// repeat.
		addview.removeAllViews();
		for (final OrderListDetailNextMode m : mode.getMode()) {
			OrderListDetailItem item = new OrderListDetailItem(this, m.getPic(),
					m.getTitle(), m.getGoodsNum(), m.getPrice(), isevaluate,
					m.getIsComments(), m.getGoodsId(), mode.getOrdersNum());
			item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OrderListDetail.this,
							GoodsDetail.class);
					Bundle bd = new Bundle();
					// GoodsDetail receives the url and goods id joined by a comma under key "id"
					// in bundle "date".
					bd.putString("id", m.getUrl() + "," + m.getGoodsId());
					intent.putExtra("date", bd);
					startActivity(intent);
				}
			});
			addview.addView(item);
		}
		// Listeners are reattached on each createView, so they act on the current mode.
		btn_pay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog = new MyPayDialog(OrderListDetail.this, R.style.dialog,dialogwidth);
				dialog.show();
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				// 账户余额支付
				dialog.getBtn_zhye().setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// A balance equal to the amount counts as enough. Example: balance "30"
						// and pay money "50" give diff 20.0, passed as "20.0".
						if (Float.valueOf(balance) >= Float.valueOf(mode
								.getPayMoney())) {
							createpwddialog("请输入密码");
						} else {
							diff = Float.valueOf(mode.getPayMoney())
									- Float.valueOf(balance);
							Intent it = new Intent(OrderListDetail.this,
									YueBuzuZF.class);
							Bundle bundle = new Bundle();
							bundle.putString("diff", String.valueOf(diff));
							bundle.putString("flag", "false");
							bundle.putString("orderId", ordersId);
							// This path uses the "bd1" key and adds flag "false" and the order id,
							// unlike the "bd" bundle built in chosepaykind() and for message 7.
							it.putExtra("bd1", bundle);
							startActivity(it);
							Toast.makeText(OrderListDetail.this,
									"余额不足,请使用微信和支付宝补差额", Toast.LENGTH_LONG).show();
						}
					}

				});
				// 选择支付宝
				dialog.getBtn_zfb().setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Sets the shared flag to "1" and opens the payment activity with obM;
						// this page stays open, so onResume reloads it on return.
						IApplication.ZFUTAOST = "1";
						Intent intent = new Intent(OrderListDetail.this,
								PayDemoActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("list", obM);
						intent.putExtras(mBundle);
						startActivity(intent);
					}

				});
				// 微信支付
				dialog.getBtn_wx().setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Same hand-off as the other payment path, but this page then finishes, so
						// nothing reloads here afterwards.
						IApplication.WXTAOST = "1";
						Intent intent = new Intent(OrderListDetail.this,
								PayActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("list", obM);
						intent.putExtras(mBundle);
						startActivity(intent);
						finish();
					}
				});

			}
		});
		btn_cancelorder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the current states so the dialog can pick its wording and fields.
				createdialog(mode.getOrdersState(), mode.getOrdersId(),
						mode.getBackState());
			}
		});
	}

	private void createdialog(final String orderState, final String orderid,
			final String backstate) {
		Log.d("backstate", backstate);
		dialog_order = new MyOrderDialog(this, R.style.dialog, orderState,
				dialogwidth, backstate);
		dialog_order.show();
		dialog_order.getBtn_sure().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_order.dismiss();
				if (IF_Net.checkNet(OrderListDetail.this)) {
					sfpd = SFProgrssDialog.showdialog(OrderListDetail.this,
							"我正在努力加载...");
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Back state is checked before order state: "5" deletes, "3" resubmits
							// the cancellation with the reason; only then do order states 2 to 4
							// cancel with a reason, 5 and 6 delete, and 1 cancels the unpaid
							// order. Every branch that calls the server posts message 5.
							if (backstate.equals("5")) {
								rm = new ServiceJson(OrderListDetail.this)
										.DeleteOrder(IApplication.memberId, orderid);
								handler.sendEmptyMessage(5);
							} else if (backstate.equals("3")) {
								// The reason is read from the dialog's edit box; an empty box
								// posts message 6 instead of calling the server.
								if (!dialog_order.getEdit_remark().getText()
										.toString().equals("")) {
									rm = new ServiceJson(OrderListDetail.this)
											.CancelOrder(IApplication.memberId, orderid,
													dialog_order
															.getEdit_remark()
															.getText()
															.toString());
									handler.sendEmptyMessage(5);
								} else {
									handler.sendEmptyMessage(6);
								}
							} else if (orderState.equals("2")
									|| orderState.equals("3")
									|| orderState.equals("4")) {
								if (!dialog_order.getEdit_remark().getText()
										.toString().equals("")) {
									rm = new ServiceJson(OrderListDetail.this)
											.CancelOrder(IApplication.memberId, orderid,
													dialog_order
															.getEdit_remark()
															.getText()
															.toString());
									handler.sendEmptyMessage(5);
								} else {
									handler.sendEmptyMessage(6);
								}
							} else if (orderState.equals("5")
									|| orderState.equals("6")) {
								rm = new ServiceJson(OrderListDetail.this)
										.DeleteOrder(IApplication.memberId, orderid);
								handler.sendEmptyMessage(5);
							} else if (orderState.equals("1")) {
								rm = new ServiceJson(OrderListDetail.this)
										.NoPayCancelOrder(IApplication.memberId, orderid);
								handler.sendEmptyMessage(5);
							}
						}
					}).start();
				} else {
					Toast.makeText(OrderListDetail.this, "未检测到网络", Toast.LENGTH_SHORT).show();
				}
			}
		});
		dialog_order.getBtn_cancel().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_order.dismiss();
			}
		});
	}

	/*
	 * 创建输入支付密码的dialog
	 */
	List<String> list_pwd = new ArrayList<String>();

	private void createpwddialog(String title) {
		// Cleared so each new keypad starts with no digits.
		list_pwd.clear();
		setpwddialog = new MySetPwdDialog(this, R.style.dialog, title,
				dialogwidths);
		// Back and outside taps don't close it; the cancel text or a sixth digit does.
		setpwddialog.setCanceledOnTouchOutside(false);
		setpwddialog.setCancelable(false);
		setpwddialog.show();
		setpwddialog.getTv_cancel().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setpwddialog.dismiss();
			}
		});
		// 通过for循环给密码键盘的按键设置监听
		for (int i = 0; i < setpwddialog.getBtn().length; i++) {

			// Each keypad button gets its own copy of this listener, which tells the keys apart by
			// view id.
			setpwddialog.getBtn()[i].setOnClickListener(new OnClickListener() {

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
						// Backspace removes the last digit only when 1 to 6 digits are held; on an
						// empty list it just redraws.
						if (list_pwd.size() > 0 && list_pwd.size() < 7) {
							list_pwd.remove(list_pwd.size() - 1);
						}
						setshowpwd(list_pwd);
						break;

					}

				}
			});

		}
	}

	/*
	 * 显示已输入的密码，满6位后提交支付
	 */
	private void setshowpwd(List<String> lst) {
		// All six cells are blanked first so a removed digit disappears.
		String password = "";
		for (int i = 0; i < 6; i++) {
			setpwddialog.getTv()[i].setText("");
		}
		for (int i = 0; i < lst.size(); i++) {
			setpwddialog.getTv()[i].setText(lst.get(i));
			// lst is list_pwd itself, so clearing it ends the outer loop after this pass and
			// setpwd runs once. Example: keys 1,2,3,4,5,6 give "123456".
			if (lst.size() == 6) {
				for (int j = 0; j < lst.size(); j++) {
					password += lst.get(j);
				}
				list_pwd.clear();
				setpwddialog.dismiss();
				setpwd(password);
			}
		}
	}

	private void setpwd(final String pwd) {
		// 使用支付密码进行余额支付
		if (IF_Net.checkNet(OrderListDetail.this)) {
			sfpd = SFProgrssDialog.showdialog(OrderListDetail.this, "支付中......");
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Sends member id, order id and the six-digit code; message 4 reports the
					// outcome.
					pay_result_admin = new ServiceJson(OrderListDetail.this)
							.adminPay(IApplication.memberId, mode.getOrdersId(), pwd);
					handler.sendEmptyMessage(4);
				}
			}).start();
		} else {
			Toast.makeText(OrderListDetail.this, "未检测到网络", Toast.LENGTH_SHORT).show();
		}
	}

	private void sureOrdersDiff() {
		// Without network nothing is fetched and siteId and logisticsId keep "".
		if (IF_Net.checkNet(OrderListDetail.this)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Replaces slm with the fetched object, so values createView set on the
					// earlier object do not carry over.
					slm = new ServiceJson(OrderListDetail.this)
							.getSureListDate(IApplication.memberId);
					handler.sendEmptyMessage(8);
				}
			}).start();

		}
	}

}
