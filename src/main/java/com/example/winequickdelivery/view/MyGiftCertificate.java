/*
 * Shows the member's gift certificates as a paged list inside a pull-to-refresh scroll view, with
 * two tabs for unexpired ("1") and expired ("2") items. Each load runs
 * ServiceJson.getMygiftCertificateDate on a background thread and hands the result to the
 * main-thread handler. Message 0 covers the first load and tab switches and reads the shared list
 * field, message 1 replaces the rows after a pull-down, and message 2 appends a further page.
 * Tapping a row either returns that certificate to the caller or opens MyGiftCertificateDetail.
 * onCreate must run loadview and createview before checkinternet, because loading uses the dialog
 * and the row container those two create.
 */
package com.example.winequickdelivery.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.MyGiftItem;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.mode.GiftcertiFicateMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;
import com.example.winequickdelivery.refresh.PullToRefreshBase;
import com.example.winequickdelivery.refresh.PullToRefreshScrollView;

import java.util.List;

@SuppressLint("HandlerLeak")
public class MyGiftCertificate extends BaseActivity {
	private ImageView imageView1;
	/**
	 * ly1 and ly2 are the tab touch areas; tv11 and tv12 mark the selected tab by visibility, and
	 * tv1 and tv2 are the labels recoloured on a switch.
	 */
	private LinearLayout ly1, ly2;
	private TextView tv1, tv2, tv11, tv12;

	/**
	 * The container inside the inflated center_list that holds one MyGiftItem per certificate;
	 * messages 0 and 1 clear it first, message 2 only appends.
	 */
	private LinearLayout addview;
	private ScrollView refreshableView;
	private LinearLayout centerList;
	/**
	 * setMyRefrsh receives two listeners: the first handles the pull-down refresh and resets to
	 * page 1, the second handles loading more and advances the page.
	 */
	private PullToRefreshScrollView pullToRefreshScrollView;
	private SFProgrssDialog sfpd;
	/**
	 * Written by the first load's worker, or by the handler from a refresh or load-more message, and
	 * read by the handler after the matching message arrives; it holds only the latest page.
	 */
	private List<GiftcertiFicateMode> list;
	/**
	 * Every worker sets this to "1" when IApplication.isusebounds is true, and nothing sets it
	 * back, so it stays "1" from then on.
	 */
	private String shoppingcard = "0";// 0表示普通礼券 1表示购物卡 礼券
	/**
	 * Replaced in getfirstdate from the "date" bundle; if that lookup throws, the default "2"
	 * stays and the send button is hidden.
	 */
	private String isChoose = "2";// 为 "1" 时显示赠送按钮
	/**
	 * Sent to the server as the expiry filter, passed to each MyGiftItem, and parsed to an int to
	 * tag refresh and load-more replies.
	 */
	private String isIndate = "1";// 1 表示未过期的 2表示过期的

	/**
	 * One-based page number: refresh sets it to 1, load-more adds one, and a failed load-more
	 * subtracts one again, so a retry asks for the same page (page 2 fails, back to 1, next pull
	 * asks for 2).
	 */
	private int page = 1;
	/**
	 * Page size, sent to the server as the string "20".
	 */
	private int max = 20;

	private TextView tv_send;


	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Uses the list field written by the loadpic worker and does not compare the tab,
			// unlike cases 1 and 2.
			case 0:// 第一次加载的
				sfpd.dismiss();
				addview.removeAllViews();
				// The first element's status decides success for the whole page, and on failure
				// its message is the text toasted.
				if (list.get(0).getStatus().equals("true")) {
					for (final GiftcertiFicateMode mode : list) {
						MyGiftItem mi = new MyGiftItem(MyGiftCertificate.this,
								mode, isIndate);
						mi.getLy_main().setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								// When picking for an order, only rows on the unexpired tab
								// respond; a tap on the expired tab does nothing.
								if(IApplication.isusebounds){//如果是订单界面跳过来的
									if(isIndate.equals("1")){
										Intent mIntent = new Intent();
										mIntent.putExtra("bonusId",mode.getBonusId());
										mIntent.putExtra("boundsprice",mode.getBonusPay());
										mIntent.putExtra("boundstitle",mode.getTitle());
										// Result code 1 with the extras bonusId, boundsprice and
										// boundstitle hands the chosen certificate back to the
										// activity that started this one.
										int resultCode = 1;
										MyGiftCertificate.this.setResult(resultCode, mIntent);
										MyGiftCertificate.this.finish();
									}
								}else{
									// The four strings travel in a Bundle under the key "bd",
									// which MyGiftCertificateDetail reads back by the same keys.
									Intent i = new Intent(MyGiftCertificate.this,MyGiftCertificateDetail.class);
									Bundle bd= new Bundle();
									bd.putString("criteriaType", mode.getCriteriaType());
									bd.putString("indate", mode.getIndate());
									bd.putString("remark", mode.getRemark());
									bd.putString("pic", mode.getPic());
									i.putExtra("bd", bd);
									startActivity(i);
								}
							}
						});
						addview.addView(mi);
					}
				} else {
					Toast.makeText(MyGiftCertificate.this,
							list.get(0).getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:// 刷新 刷新就是再将网络数据获取下来
				pullToRefreshScrollView.onRefreshComplete();
				// A reply for the tab shown before a tab switch (arg1) is dropped.
				if (msg.arg1 != Integer.parseInt(isIndate)) {
					break;
				}
				// Taken from the message, not the shared field, so the tab check above and the
				// rows built below come from the same reply.
				list = (List<GiftcertiFicateMode>) msg.obj;
				addview.removeAllViews();
				if (list.get(0).getStatus().equals("true")) {
					for (final GiftcertiFicateMode mode : list) {
						MyGiftItem mi = new MyGiftItem(MyGiftCertificate.this,mode, isIndate);
						mi.getLy_main().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if(IApplication.isusebounds){//如果是订单界面跳过来的
									if(isIndate.equals("1")){
										Intent mIntent = new Intent();
										mIntent.putExtra("bonusId",mode.getBonusId());
										mIntent.putExtra("boundsprice",mode.getBonusPay());
										mIntent.putExtra("boundstitle",mode.getTitle());
										int resultCode = 1;
										MyGiftCertificate.this.setResult(resultCode, mIntent);
										MyGiftCertificate.this.finish();
									}
								}else{
									Intent i = new Intent(MyGiftCertificate.this,MyGiftCertificateDetail.class);
									Bundle bd= new Bundle();
									bd.putString("criteriaType", mode.getCriteriaType());
									bd.putString("indate", mode.getIndate());
									bd.putString("remark", mode.getRemark());
									bd.putString("pic", mode.getPic());
									i.putExtra("bd", bd);
									startActivity(i);
								}
							}
						});
						addview.addView(mi);
					}
				} else {
					Toast.makeText(MyGiftCertificate.this,list.get(0).getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			// Appends to the existing rows; for example, with page 1 shown, a pull-up requests
			// page 2 and adds up to 20 more rows below.
			case 2:// 加载更多 追加到已有列表后
				pullToRefreshScrollView.onRefreshComplete();
				if (msg.arg1 != Integer.parseInt(isIndate)) {
					break;
				}
				list = (List<GiftcertiFicateMode>) msg.obj;
				if (list.get(0).getStatus().equals("true")) {
					for (final GiftcertiFicateMode mode : list) {
						MyGiftItem mi = new MyGiftItem(MyGiftCertificate.this,
								mode, isIndate);
						mi.getLy_main().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if(IApplication.isusebounds){//如果是订单界面跳过来的
									if(isIndate.equals("1")){
										Intent mIntent = new Intent();
										mIntent.putExtra("bonusId",mode.getBonusId());
										mIntent.putExtra("boundsprice",mode.getBonusPay());
										mIntent.putExtra("boundstitle",mode.getTitle());
										int resultCode = 1;
										MyGiftCertificate.this.setResult(resultCode, mIntent);
										MyGiftCertificate.this.finish();
									}
								}else{
									Intent i = new Intent(MyGiftCertificate.this,MyGiftCertificateDetail.class);
									Bundle bd= new Bundle();
									bd.putString("criteriaType", mode.getCriteriaType());
									bd.putString("indate", mode.getIndate());
									bd.putString("remark", mode.getRemark());
									bd.putString("pic", mode.getPic());
									i.putExtra("bd", bd);
									startActivity(i);
								}
							}
						});
						addview.addView(mi);
					}
				} else {
					// Undoes the increment made by the load-more listener, so the page counter
					// still matches the pages actually shown.
					page--;
					Toast.makeText(MyGiftCertificate.this,
							list.get(0).getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mygiftcertificate);
		loadview();
		createview();
		getfirstdate();
		checkinternet();
	}

	private void loadview() {
		// The dialog is created here so that loadpic can show it and handler case 0 can dismiss
		// it.
		sfpd = SFProgrssDialog.showdialog(this, "我正在努力加载", false);
		ly1 = (LinearLayout) findViewById(R.id.ly1);
		ly2 = (LinearLayout) findViewById(R.id.ly2);
		tv11 = (TextView) findViewById(R.id.tv11);
		tv12 = (TextView) findViewById(R.id.tv12);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);

		ly1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tv11.setVisibility(View.VISIBLE);
				tv12.setVisibility(View.INVISIBLE);
				tv1.setTextColor(Color.parseColor("#f15353"));
				tv2.setTextColor(Color.parseColor("#000000"));
				// Switching tabs resets to page 1 and reloads through checkinternet, whose message
				// 0 replaces all rows with the new tab's first page.
				isIndate = "1";
				page=1;
				checkinternet();
			}
		});
		ly2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tv11.setVisibility(View.INVISIBLE);
				tv12.setVisibility(View.VISIBLE);
				tv2.setTextColor(Color.parseColor("#f15353"));
				tv1.setTextColor(Color.parseColor("#000000"));
				isIndate = "2";
				page=1;
				checkinternet();
			}
		});
	}

	private void getfirstdate() {
		try {
			isChoose = getIntent().getBundleExtra("date").getString("isChoose");
		} catch (Exception e) {
			e.printStackTrace();
		}
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MyGiftCertificate.this.finish();
			}
		});
		tv_send = (TextView)findViewById(R.id.tv_send);
		// The send button only appears when the caller passed isChoose "1"; any other value hides
		// it.
		if(isChoose.equals("1")){
			tv_send.setVisibility(View.VISIBLE);
			tv_send.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(MyGiftCertificate.this,SendGiftCertificate.class));
				}
			});
		}else{
			tv_send.setVisibility(View.GONE);
		}
	}

	/**
	 * Loading only starts when IF_Net.checkNet reports a connection; otherwise a toast is shown
	 * and the dialog is never shown.
	 */
	private void checkinternet() {
		if (IF_Net.checkNet(MyGiftCertificate.this)) {
			loadpic();
		} else {
			Toast.makeText(MyGiftCertificate.this, "未检测到网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The worker writes the list field before sending message 0, so the handler reads a filled
	 * list; the dialog shown here is dismissed in case 0.
	 */
	private void loadpic() {
		sfpd.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(IApplication.isusebounds){
					shoppingcard="1";
				}
				list = new ServiceJson(MyGiftCertificate.this)
						.getMygiftCertificateDate(IApplication.memberId,
								shoppingcard, isIndate, page + "", max + "");
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void createview() {
		centerList = (LinearLayout) LayoutInflater.from(MyGiftCertificate.this).inflate(R.layout.center_list, null);
		addview = (LinearLayout) centerList.findViewById(R.id.list_dl);
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_addview);
		refreshableView = pullToRefreshScrollView.getRefreshableView();
		// The scroll view's existing children are removed before centerList is added at the end,
		// so it holds only the inflated list.
		refreshableView.removeAllViews();
		pullToRefreshScrollView.setMyRefrsh(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				// The tab is captured when the pull starts, so a reply is tagged with the tab it
				// asked for even if the user switches tabs before it arrives.
				final String indate = isIndate;
				new Thread(new Runnable() {
					@Override
					public void run() {
						if(IApplication.isusebounds){
							shoppingcard="1";
						}
						List<GiftcertiFicateMode> got = new ServiceJson(MyGiftCertificate.this)
								.getMygiftCertificateDate(
										IApplication.memberId, shoppingcard,
										indate, page + "", max + "");
						// arg1 carries the tab as a number, so a request made on "2" yields 2, and
						// the handler drops it unless isIndate is still "2".
						handler.obtainMessage(1, Integer.parseInt(indate), 0, got).sendToTarget();
					}
				}).start();
			}

		}, new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page++;
				final String indate = isIndate;
				new Thread(new Runnable() {
					@Override
					public void run() {
						if(IApplication.isusebounds){
							shoppingcard="1";
						}
						List<GiftcertiFicateMode> got = new ServiceJson(MyGiftCertificate.this)
								.getMygiftCertificateDate(
										IApplication.memberId, shoppingcard,
										indate, page + "", max + "");
						handler.obtainMessage(2, Integer.parseInt(indate), 0, got).sendToTarget();
					}
				}).start();
			}
		});
		refreshableView.addView(centerList);
	}

}
