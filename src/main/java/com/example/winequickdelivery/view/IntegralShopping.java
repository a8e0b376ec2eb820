/*
 * Shows the points-exchange list and lets the member redeem an item. onCreate checks the network,
 * and then loadpic fetches the items on a background thread and posts message 0. The handler then
 * builds one row per item on the UI thread and shows the points balance. Tapping a row's convert
 * text opens a confirm dialog in surebuy. Its confirm button runs the exchange on another thread
 * and posts message 1, and the handler then shows the new balance. Results cross threads through
 * the list and result_mode fields, each written before its message is sent.
 */
package com.example.winequickdelivery.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.CallPhoneDialog;
import com.example.winequickdelivery.custom.IntegralShoppingItem;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.mode.IntegralShoppingMode;
import com.example.winequickdelivery.mode.inteShopConvertMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;

import java.util.List;

//积分兑换界面
@SuppressLint("HandlerLeak")
public class IntegralShopping extends BaseActivity {
	private ImageView imageView1;
	private LinearLayout addview;
	/**
	 * Every item carries the member's points, so after the loop this holds the last item's value,
	 * which is shown once in tv_jf.
	 */
	private String str_jf="";
	private TextView tv_jf;
	private List<IntegralShoppingMode> list;
	private SFProgrssDialog sfpd;
	/**
	 * The handler is built during construction on the main thread, so handleMessage runs where
	 * views may be touched: case 0 takes the fetched list, case 1 the exchange result.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case 0:
				sfpd.dismiss();
				//判断是否成功获取到活动
				if(list.get(0).getStatus().equals("true"))
				{				
					//动态创建view
					createView();
					// mode is final so each click listener captures its own item's bonus type id.
					for(final IntegralShoppingMode mode:list)
					{
						IntegralShoppingItem ili=new IntegralShoppingItem(IntegralShopping.this, mode.getBonusPic(), mode.getTitle(), mode.getBuyingInte(),mode.getIndate());
						str_jf=mode.getUserInte();//余额赋值
						//兑换
						ili.getTv_convert().setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The network is checked again at tap time, since it may have
								// changed after loading.
								if(IF_Net.checkNet(IntegralShopping.this))
								{
									surebuy(mode.getBonusTypeId());
								}else
								{
									Toast.makeText(IntegralShopping.this, "未检测到网络", Toast.LENGTH_SHORT).show();
								}							
							}
						});
						addview.addView(ili);
					}
					tv_jf.setText(str_jf);
				}else
				{
					Toast.makeText(IntegralShopping.this, list.get(0).getMessage(), Toast.LENGTH_SHORT).show();
				}	
				break;
			case 1:
				sfpd.dismiss();
				//判断是否兑换成功
				if(result_mode.getStatus().equals("true"))
				{				
					tv_jf.setText(result_mode.getUserIntegral());
				}
				Toast.makeText(IntegralShopping.this, result_mode.getMessage(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.integralshopping);
		checkinternet();
		imageView1=(ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The confirm dialog is two thirds of the screen width; the int cast truncates, e.g. 1000
		// px gives 666.
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		dialogwidth=(int) (dm.widthPixels/1.5);
	}
	private void checkinternet()
	{
		if(IF_Net.checkNet(IntegralShopping.this))
		{
			loadpic();
		}else
		{
			Toast.makeText(IntegralShopping.this, "未检测到网络", Toast.LENGTH_SHORT).show();
		}
	}
	//加载数据
	private void loadpic()
	{
		// This progress dialog stays up until handler case 0 dismisses it.
		sfpd=SFProgrssDialog.showdialog(IntegralShopping.this, "");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Runs off the main thread because it goes to the network; the member id comes
				// from the application-wide IApplication.memberId.
				list=new ServiceJson(IntegralShopping.this).getIntegralShoppingDate(IApplication.memberId);
				handler.sendEmptyMessage(0);			
			}
		}).start();
	}
	private void createView()
	{
		// Views are looked up here rather than in onCreate, so addview and tv_jf are only set once
		// a list has arrived with status "true".
		addview=(LinearLayout) findViewById(R.id.addview);
		tv_jf=(TextView) findViewById(R.id.tv_jf);
	}
	private CallPhoneDialog calldialog;
	private int dialogwidth;
	//用户确定兑换
	public void surebuy(final String bonusTypeId)
	{
		// A new dialog is built on each call and kept in calldialog so both button listeners can
		// dismiss it.
		calldialog=new CallPhoneDialog(IntegralShopping.this, R.style.dialog,dialogwidth, "确定兑换吗?", "");
		calldialog.show();
		calldialog.getBtn_sure().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				calldialog.dismiss();
				// sfpd is replaced with a fresh dialog that handler case 1 dismisses.
				sfpd=SFProgrssDialog.showdialog(IntegralShopping.this, "");
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						result_mode=new ServiceJson(IntegralShopping.this).inteShopConvert(IApplication.memberId, bonusTypeId, "");
						handler.sendEmptyMessage(1);
					}
				}).start();
				
			}
		});
		calldialog.getBtn_cancel().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				calldialog.dismiss();
				
			}
		});
	}
	private inteShopConvertMode result_mode;
}
