/*
 * Lets the user top up a balance shortfall for an order, then pay the order from the balance with
 * a six-digit password. The launching intent must carry a bundle "bd1" holding "orderId", "flag"
 * and "diff". The Alipay and WeChat buttons each fetch a recharge order for the shortfall on a
 * worker thread and post the result to the handler, which opens the matching payment screen. When
 * the activity resumes with IApplication.wxerrCode at 0, a keypad dialog collects the password and
 * setpwd sends the balance payment, whose result comes back through the same handler.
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

public class YueBuzuZF extends BaseActivity{
	private TextView tv_yueDiff;
	private MyPayDialog dialog;
	private MySetPwdDialog setpwddialog;
	private ImageView img_back;
	private Button btn_wx,btn_zhb;
	private SFProgrssDialog sfpd;
	private String price="";
	private String diffTitle="";//差额
	private String RechargeId="";//充值ID
	/**
	 * Recharge order result, written by a button's worker thread just before it posts message 0 or
	 * 3; the handler reads it only after that post.
	 */
	private SureListMode slm;
	private ordersubmitMode orderSubmit;
	private OrderListDetailMode mode;
	public int dialogwidth=0;
	public int dialogwidths=0;
	List<String> list_pwd = new ArrayList<String>();
	/**
	 * Balance payment result, written by the setpwd worker thread before it posts message 4.
	 */
	private BaseMode pay_result_admin;
	private List<RechargeCenterMode> list;
	//返回判断标识
	private String payFlag;
	private String payflag1;
	private Boolean FLAG=true;
	private String orderId;
	//初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuebuzuzf);
		//订单id
		orderId= getIntent().getBundleExtra("bd1").getString("orderId");
		//按屏幕宽度计算对话框尺寸
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Integer division of the screen width, e.g. 1080 px gives 720 here and 981 below (981.8
		// truncated).
		dialogwidth=(int)(dm.widthPixels/1.5);
		dialogwidths=(int)(dm.widthPixels/1.1);
		//初始化
		initView();
		//验证网络
		checkinternet();
		//微信支付
		WeixinZF();
		//支付宝支付
		ZhifuB();
	}
	//处理网络请求结果
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {// 通过handleMessage方法来接收根据消息的类别不同来吧信息进行归类
			switch (msg.what) {
				case 0:// 0代表支付宝支付
					// When the server status is anything but "true", nothing is shown and the user
					// stays on this screen.
					if (slm.getStatus().equals("true")) {
						orderSubmit=new ordersubmitMode();
						orderSubmit.setDec("快e酒账户充值");
						// PayTotal gets Algorithm.muls of the total and "100", while PayTotals
						// keeps the total as returned.
						orderSubmit.setPayTotal(Algorithm.muls(slm.getTotal(), "100"));
						orderSubmit.setPayTotals(slm.getTotal());
						orderSubmit.setOrdersId(slm.getOrdersId());
						orderSubmit.setOrdersNum(slm.getOrdersNum());
						//切换支付方式的标识
						IApplication.ZFUTAOST ="2";
						Intent intent=new Intent(YueBuzuZF.this,PayDemoActivity.class);
						Bundle mBundle=new Bundle();
						mBundle.putSerializable("list", orderSubmit);
						intent.putExtras(mBundle);
						startActivity(intent);
					}
					break;
				case 3:// 微信支付的标识
					if (slm.getStatus().equals("true")) {
						orderSubmit=new ordersubmitMode();
						orderSubmit.setDec("快e酒账户充值");
						orderSubmit.setPayTotal(Algorithm.muls(slm.getTotal(), "100"));
						orderSubmit.setPayTotals(slm.getTotal());
						orderSubmit.setOrdersId(slm.getOrdersId());
						orderSubmit.setOrdersNum(slm.getOrdersNum());
						//切换支付的标识
						IApplication.WXTAOST = "2";
						Intent intent = new Intent(YueBuzuZF.this,
								PayActivity.class);
						Bundle mBundle=new Bundle();
						mBundle.putSerializable("list", orderSubmit);
						intent.putExtras(mBundle);
						startActivity(intent);
					}
					break;
				case 4:// 通过余额支付
					// sfpd was opened by setpwd before its thread posted this message.
					sfpd.dismiss();
					if (pay_result_admin.getStatus().equals("true")) {
						// The toast below still shows after finish, so the server message appears
						// on success and failure alike.
						YueBuzuZF.this.finish();
					}
					Toast.makeText(YueBuzuZF.this, pay_result_admin.getMessage(),
							Toast.LENGTH_SHORT).show();
					break;
			}
		}
	}; 
	
	//初始化
	private void initView(){
		tv_yueDiff=(TextView)findViewById(R.id.tv_yueDiff);
		img_back=(ImageView)findViewById(R.id.img_back);
		// Decides where the back arrow goes: "true" opens ShoppingCart, "false" just closes, and
		// any other value leaves the arrow doing nothing.
		payFlag= getIntent().getBundleExtra("bd1").getString("flag");
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(payFlag.equals("true")){
					Intent it = new Intent(YueBuzuZF.this,ShoppingCart.class);
					startActivity(it);
					YueBuzuZF.this.finish();
				}else if(payFlag.equals("false")){
					YueBuzuZF.this.finish();
				}
			}
		});
		diffTitle= getIntent().getBundleExtra("bd1").getString("diff");
		// For a diff of "12.5" the label reads 补差额12.5元.
		tv_yueDiff.setText("补差额"+diffTitle+"元");
		btn_wx=(Button)findViewById(R.id.btn_wx);
		btn_zhb=(Button)findViewById(R.id.btn_zfb);
	}
	
	//验证网络
	private void checkinternet(){
		if (IF_Net.checkNet(YueBuzuZF.this)) {
			loadpic();
		}else {
			Toast.makeText(this, "未检测到网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	private void loadpic(){
		new Thread(new Runnable() {
			public void run() {
			}
		}).start();
	}
	
	//支付宝支付
	private void ZhifuB(){
		btn_zhb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					new Thread(new Runnable() {
						public void run() {
							// Requests a recharge order for the shortfall string from the intent.
							slm = new ServiceJson(YueBuzuZF.this).getTakeMoneyOrderNoRechargeId(IApplication.memberId, diffTitle);
							handler.sendEmptyMessage(0);
						}
					}).start();
			}
		});
	}
	//微信支付
	private void WeixinZF(){
		btn_wx.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					new Thread(new Runnable() {
						public void run() {
							slm = new ServiceJson(YueBuzuZF.this).getTakeMoneyOrderNoRechargeId(IApplication.memberId, diffTitle);
							handler.sendEmptyMessage(3);
						}
					}).start();
			}
		});
	}
	
	//微信支付成功后直接支付
	@Override  
	protected void onResume() {  
	    // 微信支付  
	    if(IApplication.wxerrCode==0){ 
	    	// Also runs on the first resume, so a code of 0 left over from an earlier payment
	    	// opens the password dialog straight away.
	    	createpwddialog("请输入密码");
	     }  
	    super.onResume();  
	}
	
	
	//设置密码框 
	private void createpwddialog(String title){
		// Starts each dialog with an empty entry so digits from an earlier attempt are not reused.
		list_pwd.clear();
		setpwddialog=new MySetPwdDialog(YueBuzuZF.this, R.style.dialog,title,dialogwidths);
		setpwddialog.setCanceledOnTouchOutside(false);
		// The dialog can be closed only through its cancel text or by completing six digits.
		setpwddialog.setCancelable(false);
		setpwddialog.show();
		
		//取消
		setpwddialog.getTv_cancel().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setpwddialog.dismiss();
				
			}
		});
		
		//加密样式的按钮设置
		for(int i=0;i<setpwddialog.getBtn().length;i++){
			// Every key shares one listener that maps the key id to a digit and redraws the six
			// boxes.
			setpwddialog.getBtn()[i].setOnClickListener(new View.OnClickListener() {
				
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
						// Backspace removes the last digit only when one to six are entered; on an
						// empty entry it just redraws.
						if(list_pwd.size()>0&&list_pwd.size()<7){
							list_pwd.remove(list_pwd.size()-1);
						}
						setshowpwd(list_pwd);
						break;

					default:
						break;
					}
					
				}
			});
		}
		
	}
	
	//设置密码样式dialog页面
	private void setshowpwd(List<String> lst){
		String str="";
		// Blanks all six boxes first so a deleted digit does not stay visible.
		for(int i=0;i<6;i++){
			setpwddialog.getTv()[i].setText("");
		}
		for(int i=0;i<lst.size();i++){
			setpwddialog.getTv()[i].setText(lst.get(i));
			// Once the sixth digit arrives, the digits are joined in entry order, e.g. 1,2,3,4,5,6
			// gives "123456", and submitted.
			if(lst.size()==6){
				for(int j=0;j<lst.size();j++){
					str+=lst.get(j);
				}
				// lst is the same list as list_pwd, so clearing it also ends the outer loop after
				// this pass.
				list_pwd.clear();
				setpwddialog.dismiss();
				setpwd(str);
			}
		}
		
	}
	
	
	//通过余额支付
	private void setpwd(final String pwd){
		// With no network only a toast is shown and the entered password is dropped.
		if (IF_Net.checkNet(YueBuzuZF.this)) {
			sfpd = SFProgrssDialog.showdialog(YueBuzuZF.this, "支付中......");
			new Thread(new Runnable() {
				public void run() {
					// Pays the order from the intent with the member's balance and the entered
					// password.
					pay_result_admin = new ServiceJson(YueBuzuZF.this).adminPay(IApplication.memberId, orderId, pwd);
					handler.sendEmptyMessage(4);
				}
			}).start();
		}else{
			Toast.makeText(YueBuzuZF.this, "未检测到网络", Toast.LENGTH_SHORT).show();
		}
	}

}
