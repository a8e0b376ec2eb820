/*
 * Receives WeChat pay results. WeChat starts this activity with the result in its intent, and the
 * result is handed to onResp from onCreate, or from onNewIntent when an instance already exists.
 * Only pay-type responses are handled: cancel and failure show a toast and close. On success, the
 * member's order list is fetched on a worker thread, and handler case 0 opens OrderListDetail for
 * each order returned.
 */
package com.example.winequickdelivery.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.mode.MyorderMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.view.OrderListDetail;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	private IWXAPI api;
	private ImageView imageView1;
	private List<MyorderMode> list;
	/**
	 * page and max are sent as the strings "1" and "1" to getMyOrderDate.
	 */
	private int page=1;
	private int max=1;
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Reads the status from the first entry, so the returned list must hold at least
				// one element.
				if(list.get(0).getStatus().equals("true")){
					for (MyorderMode mode:list) {
						Intent it=new Intent(WXPayEntryActivity.this, OrderListDetail.class);
						Bundle bundle=new Bundle();
						bundle.putString("ordersId", mode.getOrdersId());
						it.putExtra("bd",bundle);
						startActivity(it);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_result);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
		imageView1=(ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the new pay result.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		Log.d("微信支付", "i come in");
		// 5: WeChat pay response type
		if (resp.getType() == 5) {
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_USER_CANCEL:			
					getResultToast("取消支付");	
					break;
				case BaseResp.ErrCode.ERR_COMM:
					getResultToast("支付失败");	
					break;
				case BaseResp.ErrCode.ERR_OK:	
					// The order fetch starts before getResultToast calls finish, so its handler
					// still runs and opens the order details afterwards.
					getordersId();
					getResultToast("支付成功");
					IApplication.wxerrCode=0;
					break;
				default:
					break;
			}
		}
	}
	private void getResultToast(String str){
		// finish only schedules closing, so the toast created next with this activity's context
		// still shows.
		finish();
		Toast.makeText(WXPayEntryActivity.this,str, Toast.LENGTH_SHORT).show();
	}
	//获得订单id
	private void getordersId(){
		new Thread( new Runnable() {
			@Override
			public void run() {
				list=new ServiceJson(WXPayEntryActivity.this).getMyOrderDate(IApplication.memberId, ""+page, ""+max);
				handler.sendEmptyMessage(0);
			}
		}).start();	
	}
}
