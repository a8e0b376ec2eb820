/*
 * Shows the current member's share-gift coupon and lets them invite friends. On creation it checks
 * the network and, if a connection is present, fetches the gift data for IApplication.memberId on
 * a worker thread. The result lands in sgmode, and message 0 to handler brings control back to the
 * main thread, where data() fills the coupon views. The share button opens a WXsharegiftDialog
 * built from sgmode and the dialog width computed in onCreate, while wechatShare builds and sends
 * the WeChat webpage request itself.
 */
package com.example.winequickdelivery.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.WXsharegiftDialog;
import com.example.winequickdelivery.mode.GiftcertiFicateMode;
import com.example.winequickdelivery.mode.ShareGiftMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class ShareGift extends Activity {

	
	private TextView tv_fuhao,tv_jine,tv_shiyongchangjing,tv_xiaofei,tv_numdata,tv_tuijianNum;
	private String isIndate = "1";
	private Button btn_sharefriend;
	private ImageView img_back;
	private GiftcertiFicateMode gfm;
	/**
	 * Written by the worker thread in giftData and read by data() and the share dialog; it stays
	 * null until the fetch finishes, and also when there is no network.
	 */
	private ShareGiftMode sgmode;
	private WXsharegiftDialog dialog;
	private int dialogwidth = 0;
	private LinearLayout Llayout_sharegift;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
		setContentView(R.layout.sharegift);
		initView();
		  DisplayMetrics dm = new DisplayMetrics(); 
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Two thirds of the screen width, e.g. a 1080 px wide screen gives 720; it is only
			// read when the share button is clicked, so computing it after initView is in time.
			dialogwidth = (int) (dm.widthPixels/1.5);
	}

	private void initView(){
		img_back = (ImageView)findViewById(R.id.img_back);
		tv_fuhao = (TextView)findViewById(R.id.tv_fuhao);
		tv_jine = (TextView)findViewById(R.id.tv_jine);
		tv_shiyongchangjing = (TextView)findViewById(R.id.tv_shiyongchangjing);
		tv_xiaofei = (TextView)findViewById(R.id.tv_xiaofei);
		btn_sharefriend = (Button)findViewById(R.id.btn_sharefriend);
		tv_tuijianNum = (TextView)findViewById(R.id.tv_tuijianNum);
		Llayout_sharegift = (LinearLayout)findViewById(R.id.rl_gift);
		checkinternet();
		img_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_sharefriend.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog = new WXsharegiftDialog(ShareGift.this, R.style.dialog,dialogwidth,sgmode);
				dialog.show();
			}
		});
	}
	private void checkinternet() {// 检测网络

		// Without a connection only a toast is shown and no fetch starts, so sgmode keeps its null
		// value.
		if (IF_Net.checkNet(ShareGift.this)) {


			giftData();
			
		} else {
			Toast.makeText(ShareGift.this, "未检测到网络", Toast.LENGTH_SHORT).show();
		}
	}
	private void giftData(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				sgmode = new ServiceJson(ShareGift.this).getShareGiftData(IApplication.memberId);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and data() may
	 * touch the views, which the worker thread must not do.
	 */
	private Handler handler = new Handler() {



		public void handleMessage(Message msg) {

			switch (msg.what) {

				case 0:
					data();
					break;


				default:
					break;
			}

		};
	};
	/**
	 * Clears IApplication.iswxshare, then sends a webpage link whose title and description carry
	 * the member code; flag 0 posts it to a chat session and any other value to the timeline.
	 */
	public void wechatShare(String httpurl,String MemberCode,int flag) {
		IApplication.iswxshare = "0";
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = httpurl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "我的推荐码:"+MemberCode;
		msg.description = "邀请朋友加入，邀请注册成功后，您和您的朋友都将获得优惠券奖励。我的推荐码："+MemberCode;
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.weixinfengxiang);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds tags the request so that its response can be matched to
		// it.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag==0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		IApplication.api.sendReq(req);
	}
	/**
	 * Only a title longer than one character is split: its first character goes to tv_fuhao and the
	 * rest to tv_jine, e.g. "X20" gives "X" and "20".
	 */
	private void data(){
		String title = sgmode.getTitle();
		if (title!=null&&title.length()>1) {
			tv_fuhao.setText(title.substring(0, 1));
			tv_jine.setText(title.substring(1, title.length()));
		}
		// Only types 0, 1 and 2 have a text; any other value leaves tv_shiyongchangjing as the
		// layout set it.
		int criteriaType = sgmode.getCriteriaType();
		if (criteriaType == 0) {
			tv_shiyongchangjing.setText("全场可以使用");
		}else if (criteriaType == 1) {
			tv_shiyongchangjing.setText("针对商品使用");
		}else if (criteriaType == 2) {
			tv_shiyongchangjing.setText("针对商品类型使用");
		}
		String criteria = sgmode.getCriteria();
		if (!TextUtils.isEmpty(criteria)) {
			try {
				// For example, "99" parses to 99.0 and shows "消费满99.0可用"; zero, negative or
				// unparseable text leaves tv_xiaofei unchanged, and a parse failure is swallowed.
				Float fv = Float.parseFloat(criteria);
				if (fv>0) {
					tv_xiaofei.setText("消费满"+fv+"可用");
				}
			} catch (Exception e) {
			}
		}
		// Only the invitation sentence is wrapped in a black font tag; the member code appended
		// after it keeps the view's own text color.
		String str_5 = "<font color='#000000'>邀请朋友加入，邀请注册成功后，您和您的朋友都将获得优惠券奖励。</font>";
		Spanned sp_5 = Html.fromHtml(str_5+"我的推荐码："+sgmode.getMemberCode());
		tv_tuijianNum.setText(sp_5);
	}
}
