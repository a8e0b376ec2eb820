// Stand-in for Alipay's pay screen (billing, not rebuilt): it takes the order it is given (an
// ordersubmitMode under "list") and answers unpaid. IApplication.zfberrCode, which a paid answer
// would set to 9000, is left as it is.
package com.alipay.sdk.pay.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.example.winequickdelivery.mode.ordersubmitMode;

public class PayDemoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ordersubmitMode order = (ordersubmitMode) getIntent().getExtras().get("list");
		TextView text = new TextView(this);
		text.setText("支付宝: 订单" + order.getOrdersNum() + " 未支付");
		setContentView(text);
		Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show();
	}
}
