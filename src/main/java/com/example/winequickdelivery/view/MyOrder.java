/*
 * Shows the member's orders as a pull-to-refresh list and lets the user act on one order through a
 * dialog. Worker threads call ServiceJson and store the reply in the shared field list or
 * resultMode. They then post a message code to handler, which updates the views on the main
 * thread, so each field must be set before its message is sent. The page counter ties the three
 * loads together: pull-down resets it to 1, pull-up advances it, and loadpic reloads every page up
 * to it at once. createview must run before refreshlist, since refreshlist repoints addview to the
 * list inside the scrolling view.
 */
package com.example.winequickdelivery.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.MyOrderDialog;
import com.example.winequickdelivery.custom.MyOrderItem;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.mode.MyorderMode;
import com.example.winequickdelivery.mode.ResginMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;
import com.example.winequickdelivery.refresh.PullToRefreshBase;
import com.example.winequickdelivery.refresh.PullToRefreshScrollView;

import java.util.List;

/**
 * 订单
 **/
@SuppressLint("HandlerLeak")
public class MyOrder extends BaseActivity {
	
	private ImageView imageView1;
	private String balance;
	/**
	 * Last reply from getMyOrderDate, written by worker threads and read in handler; its first row
	 * carries the status and message for the whole reply.
	 */
	private List<MyorderMode> list;
	private SFProgrssDialog progressDialog;
	private LinearLayout addview;
	private int itemWidth;
	/**
	 * Number of the last page loaded by pull-up, starting at 1; max is the number of rows per page
	 * sent to the server.
	 */
	private int page = 1;
	private int max = 10;
	/**
	 * Width passed to MyOrderDialog, set in createview.
	 */
	public int dialogwidth = 0;

	private PullToRefreshScrollView pullToRefreshScrollView;
	private LinearLayout centerLayout;
	private ScrollView refreshableView;
	/**
	 * Reply to the last order action, read by handler case 5.
	 */
	private ResginMode resultMode;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myorder);
		// Reads the extra under key "bundle"; balance is passed on to OrderListDetail inside a
		// bundle under key "bd".
		balance= this.getIntent().getBundleExtra("bundle").getString("balance");
		//初始化
		createview();
	    refreshlist();
	}
	/**
	 * 刷新
	 */
	private void refreshlist() {
		// The list holder is inflated fresh and placed inside the pull-to-refresh scroll view;
		// addview is repointed from the layout's addview to this holder's list_dl, so all later
		// rows go here.
		centerLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.center_list, null);
		addview = (LinearLayout) centerLayout.findViewById(R.id.list_dl);
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_addview);
		refreshableView = pullToRefreshScrollView.getRefreshableView();
		// Cleared first because a ScrollView takes a single child, and centerLayout is added at
		// the end.
		refreshableView.removeAllViews();
		// The first listener handles pull-down and the second handles pull-up.
		pullToRefreshScrollView.setMyRefrsh(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// 重新加载第一页
				page = 1;
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Fetches page 1 with max rows; message 7 then replaces the rows shown.
						list = new ServiceJson(MyOrder.this).getMyOrderDate(IApplication.memberId,page + "", max + "");
						handler.sendEmptyMessage(7);
					}
				}).start();
			}
		}, new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 加载下一页
				page++;
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Fetches the next page; message 8 appends it, or steps page back if the
						// reply fails, so the next pull-up asks for the same page again.
						list = new ServiceJson(MyOrder.this).getMyOrderDate(IApplication.memberId,page + "", max + "");
						handler.sendEmptyMessage(8);
					}
				}).start();
			}
		});
		refreshableView.addView(centerLayout);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return to this screen, such as back from OrderListDetail, with every
		// page shown so far.
		checkinternet();
	}
	/**
	 * 检测网络网络
	 */
	private void checkinternet(){
		// With no network nothing loads and the rows already shown stay.
		if(IF_Net.checkNet(this)){
			loadpic();
		}else{
			Toast.makeText(MyOrder.this, "未检测到网络", Toast.LENGTH_SHORT).show();;
		}
	}
	/**
	 * 初始化详情
	 */
	private void loadpic() {
		// Kept in a field so handler case 0 can dismiss it. Pages 1 to page come as one page of
		// page * max rows, as case 0 replaces all rows.
		progressDialog = SFProgrssDialog.showdialog(MyOrder.this, "我正在努力加载...");
		new Thread(new Runnable() {
			public void run() {
				// For page 3 and max 10 this asks for page "1" with "30" rows.
				list = new ServiceJson(MyOrder.this).getMyOrderDate(IApplication.memberId,"1", page * max + "");
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Created on the main thread along with the activity, so each message runs there and may
	 * change views. Codes: 0 full reload, 5 order action result, 6 missing return reason, 7
	 * pull-down, 8 pull-up.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressDialog.dismiss();
				addview.removeAllViews();
				// Only the first row's status is checked; on "true" every row becomes an item,
				// otherwise that row's message is shown.
				if (list.get(0).getStatus().equals("true")) {
					for (final MyorderMode mode : list) {
						// Each item gets three tap targets: the item and its horizontal strip open
						// OrderListDetail with the order id and balance, and the state image opens
						// the action dialog for that order.
						MyOrderItem mi = new MyOrderItem(MyOrder.this,
								mode.getPic(),
								mode.getGoodsNum(),
								mode.getOrdersNum(),
								mode.getTotalPrice(),
								mode.getAddTime(),
								mode.getOrdersState(),
								mode.getDec(), itemWidth,mode.getBackState());
						mi.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(MyOrder.this,
										OrderListDetail.class);
								Bundle bd = new Bundle();
								bd.putString("ordersId", mode.getOrdersId());
								bd.putString("balance", balance);
								intent.putExtra("bd", bd);
								startActivity(intent);
							}
						});
						
						mi.getHorscr().setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												MyOrder.this,
												OrderListDetail.class);
										Bundle bd = new Bundle();
										bd.putString("ordersId",
												mode.getOrdersId());
										bd.putString("balance", balance);
										intent.putExtra("bd", bd);
										startActivity(intent);
									}
								});
						mi.getImg_orderstate().setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										createdialog(mode.getOrdersState(),mode.getOrdersId(),mode.getBackState());
									}
								});
						addview.addView(mi);
					}
				} else {
					Toast.makeText(
							MyOrder.this,
							list.get(0).getMessage(), Toast.LENGTH_SHORT)
							.show();
				}
				break;
				case 1: 
					progressDialog.dismiss();
					if(resultMode.getStatus().equals("true")){
					}
					Toast.makeText(MyOrder.this,resultMode.getMessage(), Toast.LENGTH_SHORT).show();
					break;
					// A successful action reloads the pages shown so the changed order shows its
					// new state.
					case 5: 
						//订单操作完成后
						progressDialog.dismiss();
						if(resultMode.getStatus().equals("true")){
							loadpic();
						}
						Toast.makeText(MyOrder.this,resultMode.getMessage(), Toast.LENGTH_SHORT).show();
						break;
					// Sent when a return is confirmed with an empty reason; no request was made,
					// so only the progress dialog is closed.
					case 6:
						progressDialog.dismiss();
						Toast.makeText(MyOrder.this, "请填写退单理由!", Toast.LENGTH_SHORT).show();
						break;
			case 7:// 刷新
				pullToRefreshScrollView.onRefreshComplete();
				// Pull-down drops all rows, then adds page 1.
				addview.removeAllViews();
				if (list.get(0).getStatus().equals("true")) {
					for (final MyorderMode mode : list) {
						MyOrderItem mi = new MyOrderItem(MyOrder.this,
								mode.getPic(),
								mode.getGoodsNum(),
								mode.getOrdersNum(),
								mode.getTotalPrice(),
								mode.getAddTime(),
								mode.getOrdersState(),
								mode.getDec(), itemWidth,mode.getBackState());
						mi.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(MyOrder.this,
										OrderListDetail.class);
								Bundle bd = new Bundle();
								bd.putString("ordersId", mode.getOrdersId());
								bd.putString("balance", balance);
								intent.putExtra("bd", bd);
								startActivity(intent);
							}
						});

						mi.getHorscr().setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												MyOrder.this,
												OrderListDetail.class);
										Bundle bd = new Bundle();
										bd.putString("ordersId",
												mode.getOrdersId());
										bd.putString("balance", balance);
										intent.putExtra("bd", bd);
										startActivity(intent);
									}
								});
						mi.getImg_orderstate().setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										createdialog(mode.getOrdersState(),mode.getOrdersId(),mode.getBackState());
									}
								});
						addview.addView(mi);
					}
				} else {
					Toast.makeText(
							MyOrder.this,
							list.get(0).getMessage(), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 8:// 加载更多
				// Pull-up keeps the existing rows and appends the new page below them.
				pullToRefreshScrollView.onRefreshComplete();
				if (list.get(0).getStatus().equals("true")) {
					for (final MyorderMode mode : list) {
						MyOrderItem mi = new MyOrderItem(MyOrder.this,
								mode.getPic(),
								mode.getGoodsNum(),
								mode.getOrdersNum(),
								mode.getTotalPrice(),
								mode.getAddTime(),
								mode.getOrdersState(),
								mode.getDec(), itemWidth,mode.getBackState());
						mi.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(MyOrder.this,
										OrderListDetail.class);
								Bundle bd = new Bundle();
								bd.putString("ordersId", mode.getOrdersId());
								bd.putString("balance", balance);
								intent.putExtra("bd", bd);
								startActivity(intent);
							}
						});

						mi.getHorscr().setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												MyOrder.this,
												OrderListDetail.class);
										Bundle bd = new Bundle();
										bd.putString("ordersId",
												mode.getOrdersId());
										bd.putString("balance", balance);
										intent.putExtra("bd", bd);
										startActivity(intent);
									}
								});
						mi.getImg_orderstate().setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										createdialog(mode.getOrdersState(),mode.getOrdersId(),mode.getBackState());
									}
								});
						addview.addView(mi);
					}
				} else {
					// Undoes the page++ from the pull-up listener.
					page--;
					Toast.makeText(
							MyOrder.this,
							list.get(0).getMessage(), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
		};
	};
	private MyOrderDialog dialog;
	/**
	 * 初始化
	 */
	private void createview() {
		addview= (LinearLayout) this.findViewById(R.id.addview);
		// 获取Dialog的宽高
		DisplayMetrics dm = new DisplayMetrics();   
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// On a screen 1080 pixels wide: dialog 720, item 771 (1080 / 1.4 = 771.4, truncated).
		dialogwidth = (int) (dm.widthPixels/1.5) ;
		itemWidth = (int) (dm.widthPixels/1.4);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	/**
	 * orderState is the order state and backstate its return state; they choose which request the
	 * confirm button sends.
	 */
	private void createdialog(final String orderState,final String orderid,final String backstate) {
	    // Each call builds a new dialog into the dialog field; the confirm handler reads the
	    // remark box through that field.
	    dialog = new MyOrderDialog(this, R.style.dialog,orderState,dialogwidth,backstate);
		dialog.setCanceledOnTouchOutside(false);//触摸dialog以外是否消失
		dialog.show();
		dialog.getBtn_sure().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// The dialog is already closed here, so with no network the user has to open it
				// again.
				if (IF_Net.checkNet(MyOrder.this)) {
					progressDialog = SFProgrssDialog.showdialog(MyOrder.this,"我正在努力加载...");
					new Thread(new Runnable() {
						public void run() {
							// Return state "5" comes first: the order is deleted whatever
							// orderState is. Otherwise states 2, 3 and 4 cancel with the remark as
							// the reason, 5 and 6 delete, and 1 cancels an unpaid order.
							if(backstate.equals("5")){
								resultMode = new ServiceJson(MyOrder.this).DeleteOrder(IApplication.memberId, orderid);
							}else{
								if(orderState.equals("2")||orderState.equals("3")||orderState.equals("4")){
									//代表退货状态
									if(dialog.getEdit_remark().getText().toString().length()>0){
									resultMode=new ServiceJson(MyOrder.this).CancelOrder(IApplication.memberId, orderid,dialog.getEdit_remark().getText().toString());
									}else{
										// Returns without sending message 5, so no reload follows.
										handler.sendEmptyMessage(6);
										return;
									}
								}else if(orderState.equals("5")||orderState.equals("6")){
									//代表删除状态
									resultMode=new ServiceJson(MyOrder.this).DeleteOrder(IApplication.memberId, orderid);
								}else if(orderState.equals("1")){
									//待付款
									resultMode=new ServiceJson(MyOrder.this).NoPayCancelOrder(IApplication.memberId, orderid);
									}
							}
							handler.sendEmptyMessage(5);
						}
					}).start();
				} else {
					Toast.makeText(MyOrder.this, "未检测到网络", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		dialog.getBtn_cancel().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
