/*
 * Pays an order with WeChat. On start it shows the order number from the "list" extra and a
 * progress dialog. A thread then asks the server for a pay request using IApplication.memberId,
 * the order number and IApplication.WXTAOST, stores it in mode and posts to the handler. On status
 * "true" the handler copies the request's fields into a PayReq, sends it through IApplication.api
 * and closes this screen; otherwise it shows the server's message and stays open.
 */
package com.example.winequickdelivery.wxapi;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.mode.WxPayMode;
import com.example.winequickdelivery.mode.ordersubmitMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * 微信支付: asks the server for the WeChat pay request of the order it is given ("list"; an order
 * when IApplication.WXTAOST is "1", a recharge when "2") and hands it to WeChat, whose answer comes
 * to WXPayEntryActivity.
 */
@SuppressLint("HandlerLeak")
public class PayActivity extends BaseActivity {
	private ImageView imageView1;
	private TextView tv_order;
	private ordersubmitMode order;
	private WxPayMode mode;
	private SFProgrssDialog sfpd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay);
		// The intent must carry an ordersubmitMode under "list"; its order number is read both
		// here and in the thread.
		order = (ordersubmitMode) getIntent().getExtras().get("list");
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		tv_order = (TextView) findViewById(R.id.tv_order);
		tv_order.setText("订单号: " + order.getOrdersNum());
		imageView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sfpd = SFProgrssDialog.showdialog(this, "微信支付请求中....");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Written on this thread and read by the handler only after the message is posted.
				mode = new ServiceJson(PayActivity.this).getWxPayReq(IApplication.memberId,
						order.getOrdersNum(), IApplication.WXTAOST);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			sfpd.dismiss();
			if (mode.getStatus().equals("true")) {
				PayReq req = new PayReq();
				req.appId = mode.getAppid();
				req.partnerId = mode.getPartnerid();
				req.prepayId = mode.getPrepayid();
				req.nonceStr = mode.getNoncestr();
				req.timeStamp = mode.getTimestamp();
				req.packageValue = mode.getPackageValue();
				req.sign = mode.getSign();
				// The payment's outcome comes later to WXPayEntryActivity, not here, so this
				// screen can finish at once.
				IApplication.api.sendReq(req);
				finish();
			} else {
				Toast.makeText(PayActivity.this, mode.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	};
}
