/*
 * Shows the confirm-order screen: it loads the member's order summary on a background thread, then
 * fills in receiver, goods list and totals, and lets the user pick a payment method. Voucher,
 * invoice, address and delivery-method screens are opened for a result, and onActivityResult
 * writes what they return into shared fields and recomputes the final price. Each network call
 * runs on a plain thread that stores its result in a field and posts a message code. The handler
 * reads that field on the main thread. Confirming submits the order, then goes to Alipay, WeChat
 * or balance payment; balance payment asks for a six-digit password and allows three failed tries.
 */
package com.example.winequickdelivery.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.Algorithm;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.CallPhoneDialog;
import com.example.winequickdelivery.custom.GoodsListItem;
import com.example.winequickdelivery.custom.MySetPwdDialog;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.mode.BaseMode;
import com.example.winequickdelivery.mode.GetListMode;
import com.example.winequickdelivery.mode.LogisticsMode;
import com.example.winequickdelivery.mode.SureListInMode;
import com.example.winequickdelivery.mode.SureListMode;
import com.example.winequickdelivery.mode.ordersubmitMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;
import com.example.winequickdelivery.wxapi.PayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 确定订单
 */
@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class SureList extends Activity{
	private Button btn_sure;
	private TextView tv_name;//收货人
	private TextView tv_phone;//电话号码
	private TextView tv_address;//收货地址
	private TextView tv_goodsprice;//商品总价格
	private TextView tv_minuteprice;//折扣总价
	private TextView tv_roadprice;//运费总价格
	private TextView tv_lastpay;//最终价格
	private TextView tv_bounds;//礼券
	private TextView tv_invoice;//发票信息
	private TextView tv_goodslist;//商品列表
	private TextView tv_sendtime;//配送方式
	private TextView tv_thinksendtime;//预计送达
	private LinearLayout ly_address;
	private LinearLayout ly_goodslist;
	private ImageView imageView1;
	
	private CheckBox checkBox1;//支付宝
	private CheckBox checkBox2;//微信
	private CheckBox checkBox3;//余额支付
	private CallPhoneDialog dialog;
	
	// Set from the server summary once it loads, and again when an address comes back; while
	// empty, the delivery-method screen cannot be opened.
	private String siteId="";//地址id
	// Sent with both the logistics lookup and the order submit; cleared when the address changes
	// or a voucher lookup fails.
	private String bounsid="";//卡券id
	private String fp_tt="";//发票抬头
	private String fp_mt="";//发票明细
	
	private GetListMode glm;
	private SureListMode sureListMode;
	private ordersubmitMode orderSubmit;
	private LogisticsMode logisticsMode;
	private MySetPwdDialog  setpwddialog;
	private BaseMode payResultMode;
	private boolean flag=true;
	// Lowered by one for each failed password check in the handler; when it reaches zero the
	// dialog and the screen close.
	private int remainingAttempts=3;//输入密码剩余次数
	
	private SFProgrssDialog progressDialog;
	// Holds "a", "b" or "c" and picks the branch in chosepaykind; it is always set together with
	// the matching payType.
	private String str_zf="";//支付方式
	// Set in onCreate to screen width / 1.5; a 1080 px screen gives 720. dialogwidths uses / 1.1,
	// so 1080 gives 981 after the int cast drops the fraction.
	public  int dialogwidth = 0;
	public int dialogwidths=0;
	// Changed to "1" or "2" by the invoice result, and set back to "0" when a voucher is applied.
	private String isInvoice="0";//是否需要发票 0否,1是,2特无
	private String isDeliveryTime="0";//送货时间
	private String deliveryTime="";//送货时间
	private String payType="";//付款类型:1支付宝,2微信,3余额支付
	private String logisticsId="";//物流id
	// Stays "0" until a delivery method returns; the invoice screen refuses to open while it is
	// "0". The values "1", "2" and "3" select courier, special car and pickup in the
	// delivery-method result.
	private String isSpecialCar="0";
	// Freight text from the delivery-method result or the voucher lookup; it is added into the
	// final price whenever either one recomputes it.
	private String str_freight="";
	// Voucher amount actually deducted, set only after a successful lookup; the delivery-method
	// result subtracts it again when it rebuilds the total.
	private String str_bounds="";
	private String boundsprice="";
	private String boundstitle="";
	// The invoice screen opens only while this is false.
	private boolean isyefp=false;
	// For Alipay and WeChat, sureorder overwrites this with the final price; for balance payment
	// it keeps what the invoice screen returned.
	private String invoiceAmount="";//可开发票金额
	private String diff="";
	
	private String version="";
	private String secondDay = "";//那天 0当天，1在第二天
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views that depend on order data are looked up later in createView, once the summary
		// arrives; only the confirm button and back arrow are wired here.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.surelist);
		
		getallprice();
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Widths used for the two custom dialogs, taken from the current screen width.
		dialogwidth=(int) (dm.widthPixels/1.5);
		dialogwidths=(int) (dm.widthPixels/1.1);
		
		btn_sure=(Button) findViewById(R.id.btn_sure);
		btn_sure.setTypeface(IApplication.typeFace);
		btn_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Before the order data has loaded there is nothing to confirm.
				if(checkBox1==null){
					return;
				}
				//判断是否选中支付方式
				if( checkBox1.isChecked() ||
						checkBox2.isChecked() ||
						checkBox3.isChecked() 
						){
					sureorder();
				}else{
					Toast.makeText(SureList.this, "请选择一种支付方式!", Toast.LENGTH_SHORT).show();
				}
								
			}
		});
		
		imageView1=(ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}
	@Override
	protected void onResume() {
		// Both flags are only cleared here; nothing in this screen reads them back.
		if(IApplication.ischoseaddress){
			IApplication.ischoseaddress=false;
		}
		// A WeChat code of 0 or an Alipay code of 9000 stored globally closes this screen; each is
		// then set to 8 so the next instance does not close at once.
		if(IApplication.wxerrCode==0){
			finish();
			IApplication.wxerrCode=8;
		}
		if(IApplication.zfberrCode==9000){
			finish();
			IApplication.zfberrCode=8;
		}
		if(IApplication.isusebounds){
			IApplication.isusebounds=false;
		}
		super.onResume();
	}
	// Called only from the handler after a successful load, so sureListMode is non-null here. The
	// final price starts equal to the goods total, with discount and freight both shown as 0.
	private void createView(){
		ly_goodslist = (LinearLayout) findViewById(R.id.ly_goodslist);
		
		//姓名
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		
		tv_sendtime=(TextView) findViewById(R.id.tv_sendtime);
		
		
		tv_goodsprice=(TextView) findViewById(R.id.tv_goodsprice);
		tv_goodsprice.setText("￥"+sureListMode.getTotal());
		
		
		tv_minuteprice=(TextView) findViewById(R.id.tv_minuteprice);
		tv_minuteprice.setText("￥"+0);
		
		tv_roadprice=(TextView) findViewById(R.id.tv_roadprice);
		
		tv_lastpay=(TextView) findViewById(R.id.tv_lastpay);
		tv_lastpay.setText("￥"+sureListMode.getTotal());
		
		tv_thinksendtime=(TextView) findViewById(R.id.tv_thinksendtime);
		
		ly_address=(LinearLayout) findViewById(R.id.ly_address);
		
		
		
		
		checkBox1=(CheckBox) findViewById(R.id.checkBox1);
		checkBox2=(CheckBox) findViewById(R.id.checkBox2);
		checkBox3=(CheckBox) findViewById(R.id.checkBox3);
		
		// The three listeners keep at most one box checked. Unchecking a box leaves the previous
		// payType in place, but any change resets the invoice text. tv_invoice is looked up
		// further down; these callbacks only fire on later check changes.
		checkBox1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	        @Override
	        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	            if (isChecked) {
	                checkBox2.setChecked(false);
	                checkBox3.setChecked(false);
	                str_zf="a";
	                payType="1";
	            } 
	            tv_invoice.setText("发票信息:");
				isyefp=false;
				tv_invoice.setClickable(true);
	        }
	    });
		checkBox2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	        @Override
	        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	            if (isChecked) {
	            	checkBox1.setChecked(false);
	                checkBox3.setChecked(false);
	                str_zf="b";
	                payType="2";
	            } 
	            tv_invoice.setText("发票信息:");
	            isyefp=false;
	            tv_invoice.setClickable(true);
	        }
	    });
		
		checkBox3.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	        @Override
	        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	            if (isChecked) {
	            	checkBox2.setChecked(false);
	                checkBox1.setChecked(false);
	                str_zf="c";
	                payType="3";
	            } 
	            // Balance payment makes the invoice row unclickable; checking either of the other
	            // boxes makes it clickable again.
	            tv_invoice.setText("发票信息:余额支付没有可开发票金额");
	            tv_invoice.setClickable(false);
	            isyefp=false;
	        }
	    });
		
		
		
		
		
		//姓名
		tv_name.setText(sureListMode.getReceiptName());
		//电话
		tv_phone.setText(sureListMode.getPhoneNum());
		//地址
		tv_address.setText(sureListMode.getReceiptSite());
		
		
		tv_thinksendtime.setText("预计:");
		
		tv_roadprice.setText("￥"+0);
		
		//跳转到收货地址进行选择
		ly_address.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				IApplication.ischoseaddress=true;
				Intent intent=new Intent(SureList.this, TakeDeliveryAddress.class);
				int requestCode=3;
				startActivityForResult(intent, requestCode);
			}
		});
		
		//礼券,
		tv_bounds=(TextView) findViewById(R.id.tv_bounds);
		tv_bounds.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				IApplication.isusebounds=true;
				//跳转页面,只能选择一个
				Intent intent=new Intent(SureList.this,MyGiftCertificate.class);
				int requestCode=1;
				startActivityForResult(intent, requestCode);
			}
		});
		
		tv_invoice=(TextView) findViewById(R.id.tv_invoice);
		// Opens only after both a delivery method and a payment type are set. The final price is
		// passed without its leading "￥": "￥128.5" becomes "128.5".
		tv_invoice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!isSpecialCar.equals("0")){
					//如果有配送方式了，才进行发票编辑
					if(!payType.equals("")){
						//当且仅当余额支付点击无法进入开发票，否则可以开发票
						if(!isyefp){
							Intent intent=new Intent(SureList.this,InVoiceMessage.class);
							int requestCode=2;
							Bundle bd=new Bundle();
							bd.putString("kind", payType);
							bd.putString("maxpay",sureListMode.getInvoiceBalance());
							bd.putString("lastpay", tv_lastpay.getText().toString().substring(1, (tv_lastpay.getText().toString().length())));
							intent.putExtra("bd", bd);
							startActivityForResult(intent, requestCode);
						}
					}else{
						Toast.makeText(SureList.this, "请先选择支付方式!", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(SureList.this, "请先选择配送方式!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		tv_goodslist=(TextView) findViewById(R.id.tv_goodslist);
		tv_goodslist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
			}
		});
		
		
		// The content extra joins the site id and logistics type with a comma: site "12" and type
		// "1" give "12,1".
		tv_sendtime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//判断地址从接口进行获取
				if(!siteId.equals("")){
					//进行跳转选择配送时间
					Intent intent=new Intent(SureList.this,ChooseSendKind.class);
					Bundle bd=new Bundle();
					bd.putString("content", siteId+","+sureListMode.getLogisticsType());
					bd.putString("bounsid", bounsid);
					intent.putExtra("date", bd);
					int requestCode=4;
					startActivityForResult(intent, requestCode);
				}else{
					Toast.makeText(SureList.this, "请填写收货地址!", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	// Takes the clicked payment row and checks its box. setChecked also fires the listeners above,
	// which set the same fields and reset the invoice text.
	public void chosewhickpay(View view){
		switch(view.getId()){
			case R.id.relative1://支付宝
				checkBox1.setChecked(true);
				checkBox2.setChecked(false);
				checkBox3.setChecked(false);
				str_zf="a";
				payType="1";
				break;
			case R.id.relative2://微信
				checkBox1.setChecked(false);
				checkBox2.setChecked(true);
				checkBox3.setChecked(false);
				str_zf="b";
				payType="2";
				break;
			case R.id.relative3://余额支付
				checkBox1.setChecked(false);
				checkBox2.setChecked(false);
				checkBox3.setChecked(true);
				str_zf="c";
				payType="3";
				break;
			default:
				break;
		}
	}
	
	/**
	 * 网络获取最终结果
	 */
	private void getallprice(){
		// Without a network, only a toast is shown; createView never runs, and the confirm button
		// stays inert because checkBox1 is still null.
		if(IF_Net.checkNet(SureList.this)){
			progressDialog = SFProgrssDialog.showdialog(this, "");
		    new Thread(new Runnable() {			
			    @Override
			    public void run() {
				   // sureListMode is written on the worker thread and read only after message 0
				   // reaches the handler.
				   sureListMode=new ServiceJson(SureList.this).getSureListDate(IApplication.memberId);
				   handler.sendEmptyMessage(0);
			   }
			}).start();
		}else{
			Toast.makeText(this, "未检测到网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://解析数据
				progressDialog.dismiss();
				// On failure the screen closes and the server message is shown.
				if (sureListMode.getStatus().equals("true")) {
					//将数据组装进去,以及添加商品列表
					createView();
					//配送地址id
					siteId=sureListMode.getSiteId();
					
					//遍历所有商品列表
					for(SureListInMode mode:sureListMode.getList()){
						Log.d("PIC", mode.getPic());
						GoodsListItem gli=new GoodsListItem(SureList.this,mode.getPic(),mode.getTitle(),mode.getPrice(),mode.getGoodsNum());
						ly_goodslist.addView(gli);
					}
				} else {
					//跳转回上一页面
					finish();
					Toast.makeText(SureList.this,
							sureListMode.getMessage(), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 1:
				progressDialog.dismiss();
				break;
			case 3:	//支付服务器
	        	progressDialog.dismiss();
	        	break;
			// Success opens the order detail with the new order id and closes this screen. Failure
			// lowers the count: from 3, the first failure shows "您还有2次机会" and clears the six
			// cells; the third reaches 0 and closes everything. The server message is shown in
			// both cases.
			case 4://支付结果
				progressDialog.dismiss();
				if(payResultMode.getStatus().equals("true")){
					
					setpwddialog.dismiss();
					Intent it=new Intent(SureList.this,OrderListDetail.class);
					Bundle bundle=new Bundle();
					bundle.putString("ordersId",orderSubmit.getOrdersId());
					it.putExtra("bd", bundle);
					startActivity(it);
					finish();
				}else{
					remainingAttempts--;
					if(remainingAttempts > 0){
						for(int i=0;i<6;i++){
							setpwddialog.getTv()[i].setText("");
						}
						Toast.makeText(SureList.this, "您还有"+remainingAttempts+"次机会", Toast.LENGTH_SHORT).show();

					}else{
						setpwddialog.dismiss();
						finish();
					}
				}
				Toast.makeText(SureList.this,payResultMode.getMessage(), Toast.LENGTH_SHORT).show();
				break;
			// Only a successful submit moves on to payment; the server message is shown either
			// way.
			case 5://解析数据
				progressDialog.dismiss();
				if (orderSubmit.getStatus().equals("true")) {

					chosepaykind();
				} 
				Toast.makeText(SureList.this,
						orderSubmit.getMessage(), Toast.LENGTH_SHORT)
						.show();
				break;
			// On success the voucher amount becomes the deducted amount. The goods total, stripped
			// of "￥", and the voucher amount go through Algorithm.sub; if the lookup returned
			// freight, that result and the freight go through Algorithm.add.
			case 6:
				progressDialog.dismiss();
				if (logisticsMode.getStatus().equals("true")){
					str_bounds=boundsprice;
					tv_bounds.setText("可用礼券:" + boundstitle);
					tv_bounds.setTextColor(Color.parseColor("#fa3a45"));
					
					tv_minuteprice.setText("￥" + boundsprice);
					String str_all=""+Algorithm.sub(tv_goodsprice.getText().toString().substring(1, tv_goodsprice.getText().toString().length()),boundsprice);
					str_freight=logisticsMode.getFreight();
					//物流id
					logisticsId=logisticsMode.getLogisticsId();
					if(!str_freight.equals("")){
						str_all=""+ Algorithm.add(str_all, str_freight);
						//运费
						tv_roadprice.setText(str_freight);
					}
					tv_lastpay.setText("￥" + str_all);
					
					//选择礼券后，发票重新选择
					if(!boundsprice.equals("")){
						fp_mt="";
						fp_tt="";
						isInvoice="0";
						invoiceAmount="";
						tv_invoice.setText("发票信息:"+fp_mt);
					}
					
				} else {
					// On a failed lookup the chosen voucher is dropped, so it is not sent with the
					// order, and an earlier voucher's deduction leaves the totals.
					bounsid="";
					boundsprice="";
					boundstitle="";
					str_bounds="";
					tv_bounds.setText("可用礼券:");
					tv_bounds.setTextColor(Color.parseColor("#454444"));
					tv_minuteprice.setText("￥"+0);
					// The total is rebuilt from goods plus any earlier freight, with no voucher
					// deduction.
					String str_all=tv_goodsprice.getText().toString().substring(1, tv_goodsprice.getText().toString().length());
					if(!str_freight.equals("")){
						str_all=""+ Algorithm.add(str_all, str_freight);
					}
					tv_lastpay.setText("￥" + str_all);
					Toast.makeText(SureList.this, logisticsMode.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			default:break;
			}
		}
	};
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//如果有选择收货地址返回
		if(data!=null){
			if(requestCode==resultCode){
				switch (requestCode) {
					// Stores the chosen voucher, then asks the server for logistics using the
					// current site, delivery method and voucher; the handler's case 6 applies the
					// answer.
					case 1://礼券
						bounsid=data.getStringExtra("bonusId");//返回礼券的id
						boundsprice=data.getStringExtra("boundsprice");//得到礼券的金额
						boundstitle=data.getStringExtra("boundstitle");
						//加载物流状态
						progressDialog = SFProgrssDialog.showdialog(this, "我正在努力加载..");
						new Thread(new Runnable() {
							@Override
							public void run() {
								logisticsMode=new ServiceJson(SureList.this).logios(IApplication.memberId,siteId,isSpecialCar,bounsid);
								handler.sendEmptyMessage(6);
							}
						}).start();
						break;
					case 2://发票
						String str_tt=data.getStringExtra("str_tt");
						String str_mt=data.getStringExtra("str_mt");
						invoiceAmount=data.getStringExtra("invoiceAmount");
						// Both fields empty marks the invoice as "2"; any text in either marks it
						// "1".
						if(str_tt.equals("") && str_mt.equals("")){
							isInvoice="2";
						}else{
							isInvoice="1";
						}
						fp_tt=str_tt;
						fp_mt=str_mt;
						if(!fp_tt.equals("")){
							tv_invoice.setText("发票信息:"+fp_mt+":"+fp_tt);
						}else{
							tv_invoice.setText("发票信息:"+fp_mt);
						}
						break;
					// A new address makes the earlier delivery method and voucher invalid, so both
					// are cleared and the invoice text is reset.
					case 3://地址信息
						String name=data.getStringExtra("name");
						String phone = data.getStringExtra("phone");
						String address=data.getStringExtra("address");
						String siteid = data.getStringExtra("siteid");
						
						tv_name.setText(name);
						tv_phone.setText(phone);
						tv_address.setText(address);
						siteId=siteid;
						//重置预计时间
						logisticsId="";
						tv_sendtime.setText("配送方式");
						tv_thinksendtime.setText("预计:");
						//礼券改到未选择
						bounsid="";
						str_bounds="";
						tv_minuteprice.setText("￥"+0);
						tv_bounds.setTypeface(IApplication.typeFace);
						tv_bounds.setText("可用礼券:");
						tv_bounds.setTextColor(Color.parseColor("#454444"));
						//发票改到未选择
						tv_invoice.setText("发票信息:");
						if(payType=="3" && str_zf=="c"){
							tv_invoice.setText("发票信息:余额支付没有可开发票金额");
							tv_invoice.setClickable(false);
							isyefp=false;
						}
						break;
					case 4://配送时间
						// The delivery screen returns logistics id, delivery kind, freight, time
						// and a day marker.
						logisticsId=data.getStringExtra("logisticsId");
						isSpecialCar=data.getStringExtra("isSpecialCar");
						str_freight=data.getStringExtra("freight");
						tv_roadprice.setText("￥" + data.getStringExtra("freight"));
						deliveryTime = data.getStringExtra("deliveryTime");
						secondDay = data.getStringExtra("secondDay");
						// The day marker is read both as a String and as an int under the same
						// key; only the int, default 5 when absent, drives the display, and 5
						// matches neither branch below.
						int sd=data.getIntExtra("secondDay", 5);
						//减去礼券金额
						String str_alls=""+Algorithm.add(tv_goodsprice.getText().toString().substring(1, tv_goodsprice.getText().toString().length()),data.getStringExtra("freight"));
						if(!str_bounds.equals("")){
							str_alls=""+ Algorithm.sub(str_alls, str_bounds);
						}
						tv_lastpay.setText("￥" + str_alls);
						if(isSpecialCar.equals("1")){
							//快递配送
							tv_sendtime.setText("配送方式:快递配送");
							tv_thinksendtime.setText("预计:次日送达");
						}else if(isSpecialCar.equals("2")){
							//专车配送
							tv_sendtime.setText("配送方式:专车配送");
							if(sd==0){
								//当天
								tv_thinksendtime.setText("预计:"+deliveryTime);
							}else if(1==sd){
								tv_thinksendtime.setText("预计:第二天"+deliveryTime);
							}
							
						}else if(isSpecialCar.equals("3")){
							tv_sendtime.setText("配送方式:到店自提");
							tv_thinksendtime.setText("预计:");
						}
						
						break;
					default:	
						break;
				}
				// Reached only for request code 3, since the codes must match. A "message" extra
				// clears the receiver fields; otherwise the address is applied again.
				if (resultCode == 3) {
					// 判断返回值的来源
					if (data.hasExtra("message")) {
						tv_name.setText("");
						tv_phone.setText("");
						tv_address.setText("");
					} else {
						String name=data.getStringExtra("name");
						String phone = data.getStringExtra("phone");
						String address=data.getStringExtra("address");
						String siteid = data.getStringExtra("siteid");
						
						tv_name.setText(name);
						tv_phone.setText(phone);
						tv_address.setText(address);
						siteId=siteid;
						logisticsId="";
						tv_sendtime.setText("配送方式");
					}

				}
			}
		}
	}
	
	/**
	 * 提交订单
	 */
	private void sureorder(){
		// For Alipay and WeChat the invoice amount becomes the final price: "￥190" sends "190".
		if(payType.equals("1") || payType.equals("2")){
			//将开具的金额重新修改为支付总额的金额
			invoiceAmount=tv_lastpay.getText().toString().substring(1, (tv_lastpay.getText().toString().length()));
		}
		// A delivery method must be chosen before anything is sent; the worker posts message 5
		// with the result.
		if (!logisticsId.equals("")) {
			Log.d("logisticsId", "logisticsId=" + logisticsId);
			if (IF_Net.checkNet(SureList.this)) {
				progressDialog = SFProgrssDialog.showdialog(this,"提交订单中......");
				new Thread(new Runnable() {
					@Override
					public void run() {
						orderSubmit = new ServiceJson(SureList.this)
								.orderSubmit(IApplication.memberId, siteId, bounsid,
										isInvoice,fp_tt,fp_mt,payType,logisticsId,deliveryTime,invoiceAmount,version);
						handler.sendEmptyMessage(5);
					}
				}).start();
			} else {
				Toast.makeText(SureList.this, "未检测到网络", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(SureList.this,"请选择配送方式!", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 去支付
	 */
	private void chosepaykind(){
		// Called after a successful submit. Alipay and WeChat each open their pay screen with the
		// submitted order as a Serializable and close this one. Balance payment checks the order's
		// diff first.
		if(str_zf.equals("a")){
			//去支付宝支付
    		IApplication.ZFUTAOST="1";
			Intent intent = new Intent(SureList.this,
					PayDemoActivity.class);
			Bundle mBundles = new Bundle();
			mBundles.putSerializable("list", orderSubmit);
			intent.putExtras(mBundles);
			startActivity(intent);
			finish();
		}else if(str_zf.equals("b")){
			//去微信
			IApplication.WXTAOST="1";
			Intent intent=new Intent(SureList.this,PayActivity.class);
			Bundle mBundles = new Bundle();
			mBundles.putSerializable("list", orderSubmit);
			intent.putExtras(mBundles);
			startActivity(intent);
			finish();
		}else if(str_zf.equals("c")){
			//去判断账户余额是否不足以支付
			if (orderSubmit.getDiff()>0) {
				//余额不足
				Intent it = new Intent(SureList.this, YueBuzuZF.class);
				Bundle bundle = new Bundle();
				bundle.putString("diff",orderSubmit.getDiff()+"");
				bundle.putString("orderId",orderSubmit.getOrdersId());
				bundle.putString("flag","true");
				it.putExtra("bd1", bundle);
				startActivity(it);
			}else {
				//密码输入框
				createpwddialog("请输入密码");
			}
		}
	}

	/**
	 * @param content 支付密码输入框的标题
	 */
	private void createpwddialog(String content) {

		// The dialog can't be dismissed by touch or back; its cancel action closes this whole
		// screen.
		setpwddialog=new MySetPwdDialog(this,R.style.dialog, content,dialogwidths);
		setpwddialog.setCanceledOnTouchOutside(false);
		setpwddialog.setCancelable(false);
		setpwddialog.show();
		
		setpwddialog.getTv_cancel().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setpwddialog.dismiss();
				finish();
			}
		});
		
		// Every keypad button gets the same listener, which switches on the view id. Digits append
		// to list_pwd, and the delete key removes the last digit when there is one.
		for (int i = 0; i < setpwddialog.getBtn().length; i++) {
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
						if (list_pwd.size()>0&& list_pwd.size()<7) {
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

    // Shared digit buffer for the password dialog; setshowpwd clears it once six digits are
    // collected, so it never holds more than six.
    List<String> list_pwd=new ArrayList<String>();
    /**
     * 获取密码输入并赋值
     * @param lst
     */
    private void setshowpwd(List<String> lst) {
    	String str_pwd="";
        //清空textview内容
        for (int i = 0; i < 6; i++) {
            setpwddialog.getTv()[i].setText("");
        }

        // 往textview赋值
        for (int i = 0; i < lst.size(); i++) {
            setpwddialog.getTv()[i].setText(lst.get(i));
            // When the sixth digit arrives, this check passes on the first pass of the loop. The
            // digits are joined, the list is cleared and the password is sent; the cleared list
            // ends the loop, so only the first cell is refilled.
            if(lst.size()==6){
        		//拼接字符串
        		for(int j=0;j<lst.size();j++){
        			str_pwd+=lst.get(j);
        		}
        		
        		list_pwd.clear();
        		
        		setpwd(str_pwd);
        	}
        }
    }

    /**
     * 余额支付验证密码
     * @param pwd
     */
    private void setpwd(final String pwd) {
    	// The worker verifies the password for the submitted order and posts message 4, which
    	// handles success and the retry count.
    	Log.d("==账户余额的支付密码是==", orderSubmit.getOrdersId());
    	if(IF_Net.checkNet(SureList.this)){
    		progressDialog = SFProgrssDialog.showdialog(this, "支付中......");
           	new Thread(new Runnable() {
        		@Override
        		public void run() {
        			payResultMode=new ServiceJson(SureList.this).adminPay(IApplication.memberId, orderSubmit.getOrdersId(), pwd);
        			handler.sendEmptyMessage(4);
        		}
        	    
        	}).start();
    	}else{
    		Toast.makeText(SureList.this, "未检测到网络", Toast.LENGTH_SHORT).show();
		}
	}
    
	
	/**
	 * 确认购买的提示框
	 * @param number 未使用
	 */
	private void createdialog(String number) {
		// Shows the order's amount due. Confirm runs chosepaykind, then dismisses the dialog;
		// cancel dismisses it and closes the screen.
		dialog = new CallPhoneDialog(SureList.this, R.style.dialog,dialogwidth,
				"确定购买吗?","应付款:"+orderSubmit.getPayTotals()+"元");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		
		dialog.getBtn_sure().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						chosepaykind();
						dialog.dismiss();
					}
				});
		dialog.getBtn_cancel().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						finish();
					}
				});
	}
}
