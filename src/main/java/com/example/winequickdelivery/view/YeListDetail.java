/*
 * Shows one balance record passed as strings in the launching intent's "bd" bundle. createview
 * reads them and fills six text views with the signed amount, the title, the payment label, the
 * time, the deal number and dtitle.
 */
package com.example.winequickdelivery.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;

public class YeListDetail extends BaseActivity{
	private String LogType;
	private String balancePay;
	private String payWay;
	private String addTime;
	private String dealNum;
	private String dtitle;
	private String title;
	private TextView tv_2,tv_3,tv_4,tv_5,tv_6,tv_7;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yelistdetail);
		createview();
	}
	private void createview(){
		// Every read needs the "bd" bundle. A missing LogType or payWay makes the equals calls
		// below throw.
		LogType = getIntent().getBundleExtra("bd").getString("LogType");
		balancePay = getIntent().getBundleExtra("bd").getString("balancePay");
		payWay = getIntent().getBundleExtra("bd").getString("payWay");
		addTime = getIntent().getBundleExtra("bd").getString("addTime");
		dealNum = getIntent().getBundleExtra("bd").getString("dealNum");
		dtitle = getIntent().getBundleExtra("bd").getString("dtitle");
		title = getIntent().getBundleExtra("bd").getString("title");
		tv_2 = (TextView)findViewById(R.id.tv_2);
		tv_3 = (TextView)findViewById(R.id.tv_3);
		tv_4 = (TextView)findViewById(R.id.tv_4);
		tv_5 = (TextView)findViewById(R.id.tv_5);
		tv_6 = (TextView)findViewById(R.id.tv_6);
		tv_7 = (TextView)findViewById(R.id.tv_7);
		// LogType "2" gives a minus sign and dark text. "1" and any other value give a plus sign
		// and red text, so LogType "2" with balancePay "15" shows -15.
		if(LogType.equals("1")){
			tv_2.setText("+" + balancePay);
			tv_2.setTextColor(Color.parseColor("#f15353"));
		}else if(LogType.equals("2")){
			tv_2.setText("-" + balancePay);
			tv_2.setTextColor(Color.parseColor("#292929"));
		}else{
			tv_2.setText("+" + balancePay);
			tv_2.setTextColor(Color.parseColor("#f15353"));
		}
		tv_3.setText(title);
		//1支付宝 2微信 3余额 4礼品卡充值
		if(payWay.equals("1")){ 
			tv_4.setText("支付宝");
		}else if(payWay.equals("2")){
			tv_4.setText("微信");
		}else if(payWay.equals("3")){
			tv_4.setText("余额");
		}else if(payWay.equals("4")){
			tv_4.setText("礼品卡充值");
		}
		tv_5.setText(addTime);
		tv_6.setText(dealNum);
		tv_7.setText(dtitle);
	}
    /**
     * Has the View signature needed for a layout onClick attribute; it closes the detail screen.
     */
    public void goback(View v){
    	finish();
    }
}
