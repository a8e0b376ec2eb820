/*
 * Shows a product page in a WebView and wraps it with native controls for the cart badge, adding
 * to the cart, following the product and sharing. onCreate builds the page URL from the intent
 * extra and the member ID, then createview wires up the WebView and the buttons. onResume checks
 * the network and starts the cart-count and follow-status requests. Each network call runs on its
 * own thread, stores its result in a field and posts a message code to the handler, which updates
 * the views on the main thread. The add-to-cart and follow buttons only show a wait toast until a
 * successful cart-count reply sets isLoaded.
 */
package com.example.winequickdelivery.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.custom.WxShareDialog;
import com.example.winequickdelivery.mode.GoodsFollowMode;
import com.example.winequickdelivery.mode.GoodsShareMode;
import com.example.winequickdelivery.mode.ShoppingCartAddMode;
import com.example.winequickdelivery.mode.ShoppingCartNumberMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;
import com.example.winequickdelivery.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

/**
 * Silences lint for enabling JavaScript in the WebView and for the anonymous Handler subclass
 * below.
 */
@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
/**
 * 商品详情页面
 *
 */
public class GoodsDetail extends BaseActivity {
	private WebView webview;
	private ImageView imageView1;
	// After onCreate this holds the full page address: the base part of the extra plus goodsId,
	// app=1 and memberId query parameters.
	private String url;//商品详情的URL
	private String date;//接受的数据
	private String goodsId;//商品ID

	// These result fields are written by worker threads and read only inside the handler case
	// whose message code that thread posts.
	private ShoppingCartNumberMode scnmode;//购物车商品数量的实体类
	private ShoppingCartAddMode scamode;//添加商品到购物车返回数据
	private GoodsShareMode gsm;//获取商品分享内容的实体类
	private GoodsFollowMode gf;//查询商品是否被用户关注的实体类
	private GoodsFollowMode gfn;//更改商品是否了被用户关注的实体类
	private TextView tv_number;
	private Button btn_joinchart;
	private SFProgrssDialog sfpd;//弹出框
	private TextView tv_follow;//关注商品文字
	private FrameLayout relat_cart;//购物车按钮
	private ImageView img_follow_red;//关注商品红色图标
	private ImageView img_follow;//关注商品图片
	// Set true only by handler case 0 when the cart-count reply has status "true"; the add-to-cart
	// and follow clicks check it first.
	private boolean isLoaded = false;//是否加载完成

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.goodsdetail);
		// The "date" extra must hold "url,goodsId". parts[1] needs at least one comma, otherwise the
		// split throws here.
		date = getIntent().getBundleExtra("date").getString("id");//获取数据
		String parts[] = date.split(",");//分割数据
		this.url = parts[0];
		this.goodsId = parts[1];
		// Example: an extra of "base,42" with memberId "7" gives
		// "base?goodsId=42&app=1&memberId=7"; an empty memberId, which the click handlers treat as
		// logged out, leaves that parameter empty.
		this.url = this.url + "?goodsId=" + goodsId + "&app=1&memberId="
				+ IApplication.memberId + "";//拼接URL
		Log.d("======Detail=====", this.url);
		//获取dialog的尺寸
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Share dialog width is two thirds of the screen width, e.g. 1080 px gives 720; it is used
		// when handler case 2 builds the share dialog.
		dialogwidth = (int)(dm.widthPixels/1.5);
		createview();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the cart badge and follow icons are refetched after returning
		// from the cart or login screen.
		checkinternet();
		super.onResume();
	}

	private void checkinternet() {
		if (IF_Net.checkNet(this)) {
			// 加载页面
			loadpic();
			getFollow();
		} else {
			finish();
			Toast.makeText(this, "未检测到网络", Toast.LENGTH_SHORT).show();
		}

	}

	private void loadpic() {
		// This progress dialog is dismissed by handler case 0 once the cart count arrives.
		sfpd = SFProgrssDialog.showdialog(this, "");
		//获取购物车里面商品数量
		new Thread(new Runnable() {

			@Override
			public void run() {
				scnmode = new ServiceJson(
						GoodsDetail.this).ShopCartNumber(IApplication.memberId);
				// The handler was created on the main thread, so message 0 is handled there and
				// may touch views.
				handler.sendEmptyMessage(0);
			}
		}).start();

	}

	private void createview() {
		webview = (WebView) findViewById(R.id.webview);
		final ProgressBar bar = (ProgressBar) findViewById(R.id.myProgressBar);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links tapped inside the page keep loading in this WebView rather than leaving
				// the app.
				view.loadUrl(url);
				return false;
			}
		});
		webview.loadUrl(url);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 载入进度的改变
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden; below that, a hidden bar is shown again and
				// advanced.
				if (newProgress == 100) {
					bar.setVisibility(View.GONE);
				} else {
					if (View.GONE == bar.getVisibility()) {
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_number.setTypeface(IApplication.typeFace);
		btn_joinchart = (Button) findViewById(R.id.btn_joinchart);
		//名称加粗类
		btn_joinchart.setTypeface(IApplication.typeFace);
		//放入购物车
		btn_joinchart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Adding needs both a finished load and a logged-in member; without a login it
				// opens the login screen instead.
				if (!isLoaded) {
					Toast.makeText(GoodsDetail.this, "请等待加载完成！", Toast.LENGTH_SHORT).show();
				}else{
					if(IApplication.memberId.equals("")){
						startActivity(new Intent(GoodsDetail.this, WXEntryActivity.class));
						Toast.makeText(GoodsDetail.this, "您未登录帐号,请登录！", Toast.LENGTH_SHORT).show();
					}else{
						sfpd = SFProgrssDialog.showdialog(GoodsDetail.this, "");
						new Thread(new Runnable() {

							@Override
							public void run() {
								scamode = new ServiceJson(
										GoodsDetail.this).ShopCartAdd(
												IApplication.memberId, goodsId);
								// Message 1 shows the server's message and, on success, the new
								// cart count.
								handler.sendEmptyMessage(1);
							}
						}).start();
					}
				}
			}
		});
		// 点击购物车按钮进入购物车
		relat_cart = (FrameLayout) findViewById(R.id.relat_cart);
		relat_cart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(IApplication.memberId.equals("")){
					startActivity(new Intent(GoodsDetail.this, WXEntryActivity.class));
					Toast.makeText(GoodsDetail.this, "您未登录帐号,请登录！", Toast.LENGTH_SHORT).show();
				}else{
					IApplication.gonext = true;
					startActivity(new Intent(GoodsDetail.this, ShoppingCart.class));
				}
			}
		});
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_follow = (TextView) findViewById(R.id.tv_follow);
		img_follow_red = (ImageView) findViewById(R.id.img_follow_red);
		img_follow = (ImageView) findViewById(R.id.img_follow);
		//点击灰色图片关注商品=====================================
		img_follow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断是否加载完成
				if (!isLoaded) {
					Toast.makeText(GoodsDetail.this, "请等待加载完成！", Toast.LENGTH_SHORT)
					.show();
				} else {
					//判断是否登录
					if(IApplication.memberId.equals("")){
						startActivity(new Intent(GoodsDetail.this, WXEntryActivity.class));
						Toast.makeText(GoodsDetail.this, "您未登录帐号,请登录！", Toast.LENGTH_SHORT).show();
					}else{
						//加载关注提示提示框
						sfpd = SFProgrssDialog.showdialog(GoodsDetail.this, "关注商品中....");
						new Thread(new Runnable() {
							@Override
							public void run() {
								gfn = new ServiceJson(GoodsDetail.this).getGoodsFollowNo(IApplication.memberId, goodsId);
								handler.sendEmptyMessage(4);
							}
						}).start();
					}
				}
			}
		});
		//点击红色图片取消关注商品=====================================
		img_follow_red.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//判断是否加载完成
				if (!isLoaded) {
					Toast.makeText(GoodsDetail.this, "请等待加载完成！", Toast.LENGTH_SHORT)
					.show();
				} else {
					isLoad();
					//判断是否登录
					if(IApplication.memberId.equals("")){
						startActivity(new Intent(GoodsDetail.this, WXEntryActivity.class));
						Toast.makeText(GoodsDetail.this, "您未登录帐号,请登录！", Toast.LENGTH_SHORT).show();
					}else{
						//加载取消关注商品提示提示框
						sfpd = SFProgrssDialog.showdialog(GoodsDetail.this, "取消关注商品中....");
						new Thread(new Runnable() {
							@Override
							public void run() {
								// Uses the same request as the gray icon, so the icon shown next
								// comes from the reply's isAttention value, not from which icon
								// was tapped.
								gfn = new ServiceJson(GoodsDetail.this).getGoodsFollowNo(IApplication.memberId, goodsId);
								handler.sendEmptyMessage(4);
							}
						}).start();
					}
				}
			}
		});
	}

	// Only shows the wait toast when loading has not finished; it returns nothing, so it cannot
	// stop the caller.
	private void isLoad() {
		//判断是否加载完成
		if (!isLoaded) {
			Toast.makeText(GoodsDetail.this, "请等待加载完成！", Toast.LENGTH_SHORT)
			.show();
		} 
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				sfpd.dismiss();
				// Any status other than "true" leaves isLoaded false, so the gated buttons keep
				// refusing.
				if (scnmode.getStatus().equals("true")) {
					isLoaded = true;
					// The count arrives as text: "3" shows a badge of 3, "0" hides it; non-numeric
					// text makes Integer.valueOf throw.
					if (Integer.valueOf(scnmode.getShoppingcartNum()) > 0) {
						tv_number.setText(scnmode.getShoppingcartNum());
						tv_number.setVisibility(View.VISIBLE);
					} else {
						tv_number.setVisibility(View.INVISIBLE);
					}
				}
				break;
			case 1:
				sfpd.dismiss();
				// The server's message is shown whether or not the add succeeded.
				Toast.makeText(GoodsDetail.this, scamode.getMessage(),
						Toast.LENGTH_SHORT).show();
				if (scamode.getStatus().equals("true")) {
					tv_number.setText(scamode.getShoppingcartNum());
					tv_number.setVisibility(View.VISIBLE);
				} 
				break;
			case 2:
				sfpd.dismiss();
				// On success the share dialog opens with the share content; otherwise only the
				// server's message is shown.
				if (gsm.getStatus().equals("true")) {
					//微信分享
					dialog = new WxShareDialog(GoodsDetail.this,R.style.dialog, dialogwidth, gsm);
					dialog.show();
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(true);
				}else{
					Toast.makeText(GoodsDetail.this, gsm.getMessage(),Toast.LENGTH_SHORT).show();
				}
				break;
				case 3:
					sfpd.dismiss();
					if (gf.getStatus().equals("true")) {
						// isAttention of 1 shows the red followed icon and hides the gray one; any
						// other number does the reverse.
						if(Integer.valueOf(gf.getIsAttention()) ==1 ){
							img_follow_red.setVisibility(View.VISIBLE);//显示红色关注图片
							img_follow.setVisibility(View.GONE);
						}else{
							img_follow.setVisibility(View.VISIBLE);
							img_follow_red.setVisibility(View.GONE);
						}
					}
					break;
				case 4:
					sfpd.dismiss();
					if (gfn.getStatus().equals("true")) {
						if(Integer.valueOf(gfn.getIsAttention()) ==1 ){
							img_follow_red.setVisibility(View.VISIBLE);//显示红色关注图片
							img_follow.setVisibility(View.GONE);
						}else{
							img_follow.setVisibility(View.VISIBLE);
							img_follow_red.setVisibility(View.GONE);
						}
					}
					// Shown whatever the status, so a failed change still reports the server's
					// message.
					Toast.makeText(GoodsDetail.this, gfn.getMessage(),Toast.LENGTH_SHORT).show();
					break;
					default:
						break;
			}
		};
	};
	/**
	 * 调用微信分享
	 * @param httpurl
	 * @param title
	 * @param description
	 * @param flag          0:好友列表分享    1：朋友圈
	 */
	public void wechatShare(String httpurl, String title, String description, int flag) {
			// Flag 0 shares to a chat and any other value to the timeline; the request carries a
			// fixed thumbnail from resources.
			IApplication.iswxshare="0";
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = httpurl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = description;
			Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.weixinfengxiang);
			msg.setThumbImage(thumb);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds tags the request, so two shares in the same
			// millisecond would carry the same tag.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = flag==0?SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			IApplication.api.sendReq(req);
	}
	// Takes a View so it has the shape of a layout onClick handler; without network the activity
	// closes instead of fetching.
	public void getGoodsShareResult(View view){
		//判断网络是否可用
		if (IF_Net.checkNet(this)) {
			getDetail();
		} else {
			finish();
			Toast.makeText(this, "未检测到网络", Toast.LENGTH_SHORT).show();
		}
	}

	private void getDetail() {
		sfpd = SFProgrssDialog.showdialog(GoodsDetail.this, "获取商品信息中....");
		new Thread(new Runnable() {
			public void run() {
				// The reply is handled as message 2, which opens the share dialog or shows the
				// error.
				gsm = new ServiceJson(GoodsDetail.this).goodsShare(goodsId);
				handler.sendEmptyMessage(2);
			}
		}).start();
	}
	private void getFollow() {
		new Thread(new Runnable() {
			public void run() {
				// The reply is handled as message 3, which picks the red or gray follow icon.
				gf = new ServiceJson(GoodsDetail.this).getGoodsFollow(IApplication.memberId, goodsId);
				handler.sendEmptyMessage(3);
			}
		}).start();
	}
	/*
	 * 以下为分享到微信朋友圈相关代码
	 */
	private WxShareDialog dialog;
	// Stays 0 until onCreate measures the screen.
	private int dialogwidth=0;
	
	
}
