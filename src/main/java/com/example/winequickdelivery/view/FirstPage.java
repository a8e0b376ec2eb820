/*
 * Android home-screen activity that loads the home data over the network and builds a banner
 * carousel and a series of product sections from it inside a pull-to-refresh scroll view. The
 * onCreate order matters: loadView measures the screen and inflates the detached ly_content,
 * creatView finds the containers inside it, createview wires the refresh listeners, and only then
 * does checkinternet start the first load. Each network call runs on a new worker thread, stores
 * its result in fdm or list, and posts a message code to handler, which touches views on the UI
 * thread: 0 for the first load, 1 for a full refresh, 2 for loading more. The paging counter page
 * is shared by the load-more request and the handler.
 */
package com.example.winequickdelivery.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.banner.ADInfo;
import com.example.winequickdelivery.banner.CycleViewPager;
import com.example.winequickdelivery.banner.ViewFactory;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.custom.firstpageitem.Acvity_Pay_Item;
import com.example.winequickdelivery.custom.firstpageitem.Box_Pay_Item;
import com.example.winequickdelivery.custom.firstpageitem.Room_Item;
import com.example.winequickdelivery.custom.firstpageitem.Today_Pre_Item;
import com.example.winequickdelivery.custom.firstpageitem.Top_Kind_Item;
import com.example.winequickdelivery.custom.firstpageitem.Top_kind_Bottom_Item;
import com.example.winequickdelivery.mode.F_Middle_Banner_Mode;
import com.example.winequickdelivery.mode.F_Top_Banner_Mode;
import com.example.winequickdelivery.mode.FirstDateMode;
import com.example.winequickdelivery.mode.Quickly_Buy_Mode;
import com.example.winequickdelivery.mode.Today_Pre;
import com.example.winequickdelivery.myscrollview.ScrollViewExtend;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;
import com.example.winequickdelivery.refresh.PullToRefreshBase;
import com.example.winequickdelivery.refresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目启动界面
 */
@SuppressLint("HandlerLeak")
public class FirstPage extends BaseActivity {
	/**
	 * Shown by loadpic before the first request and dismissed only in handler case 0.
	 */
	private SFProgrssDialog sfpd;

	public boolean timeFlag = true;

	private TextView tv_search;

	/** 图片地址集合 **/
	public List<String> list_picaddress = new ArrayList<String>();
	/** 图片URL集合 **/
	public List<String> list_url = new ArrayList<String>();
	/**
	 * Inflated without a parent in loadView and attached to scrollView only after the first
	 * successful load, so the scroll view stays empty until then.
	 */
	private LinearLayout ly_content;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private ScrollViewExtend scrollView;
	private LinearLayout ly_kind, ly_kind_bottom, ly_quickbuy, ly_room,
			ly_boxpay, ly_today_pur, ly_topbanner, ly_banner;

	/**
	 * widths is the screen width in pixels and heights is a third of it; for example, 1080 gives
	 * 360, the height used for both banner containers.
	 */
	public int widths, heights;

	/**
	 * Top-banner data fills cycleViewPager and toggles ly_banner, while middle-banner data fills
	 * cycleViewPager_middle and toggles ly_topbanner.
	 */
	private CycleViewPager cycleViewPager,cycleViewPager_middle;

	/**
	 * Replaced by a worker thread on every load or refresh and read by handler after the message
	 * arrives; case 2 also appends to its today list in place.
	 */
	private FirstDateMode fdm;
	/** 加载更多返回的列表 */
	private List<Today_Pre> list;

	/**
	 * loadView must come before creatView, because creatView searches ly_content and uses widths
	 * and heights, which loadView creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature has to be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.firstpage);
		loadView();
		creatView();
		createview();
		checkinternet();

	}

	private void loadView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		widths = dm.widthPixels;
		heights = widths / 3;
		// 设置滑动布局
		ly_content = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.center, null);
		// This view comes from the activity layout, unlike the section containers, which live in
		// ly_content.
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_addview);
		// The inner scroll view receives ly_content later and is scrolled back to the top by
		// image_top.
		scrollView = pullToRefreshScrollView.getRefreshableView();

		tv_search = (TextView) findViewById(R.id.tv_search);

		tv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(FirstPage.this, HotSearch.class));

			}
		});

	}

	/**
	 * Divides by screen density and adds 0.5 before truncating, so it rounds to nearest; 301 px at
	 * density 2.0 gives 150.5 + 0.5 = 151 dp.
	 */
	public int Px2Dp(Context context, float px) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}

	/**
	 * Lookups go through ly_content rather than the activity, because these views sit in the
	 * inflated, still detached layout.
	 */
	private void creatView() {
		ly_kind = (LinearLayout) ly_content.findViewById(R.id.ly_kind);
		ly_kind_bottom = (LinearLayout) ly_content
				.findViewById(R.id.ly_kind_bottom);
		ly_quickbuy = (LinearLayout) ly_content
				.findViewById(R.id.ly_quickbuy);
		ly_room = (LinearLayout) ly_content.findViewById(R.id.ly_room);
		ly_boxpay = (LinearLayout) ly_content.findViewById(R.id.ly_boxpay);
		ly_today_pur = (LinearLayout) ly_content
				.findViewById(R.id.ly_today_pur);
		ly_topbanner = (LinearLayout) ly_content.findViewById(R.id.ly_topbanner);
		
		image_top = (ImageView) ly_content.findViewById(R.id.image_top);
		ly_banner = (LinearLayout) ly_content.findViewById(R.id.ly_banner);

		Log.d("屏幕的宽和搞", widths + "/" + heights);
		// Overrides the XML sizes so that each banner container spans the full width and is one
		// third as tall.
		ly_topbanner.setLayoutParams(new LinearLayout.LayoutParams(widths,
				heights));
		ly_banner.setLayoutParams(new LinearLayout.LayoutParams(widths,
				heights));
		// The carousels are fragments declared in the activity layout, so they are fetched through
		// the fragment manager rather than ly_content.
		cycleViewPager = (CycleViewPager) getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);
		cycleViewPager_middle=(CycleViewPager)getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content_middle);
		
		image_top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				scrollView.scrollTo(0, 0);
			}
		});
	}

	private void checkinternet() {
		if (IF_Net.checkNet(this)) {
			loadpic();
		} else {
			// Without a network the page closes at once.
			Toast.makeText(this, "请设置您的网络!", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * 拿到首页数据
	 */
	private void loadpic() {
		// Shown on the UI thread before the worker starts, so the user sees progress while the
		// request blocks.
		sfpd = SFProgrssDialog.showdialog(FirstPage.this, "");
		new Thread(new Runnable() {
			public void run() {
				// Only the request runs on the worker; the result goes into the fdm field, and
				// message 0 moves control to the UI thread for all view work.
				fdm = new ServiceJson(FirstPage.this).getFirstPageInterface();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void createview() {
		// Takes two listeners: the first re-fetches the whole page and posts 1, and the second
		// fetches the next page of today items and posts 2.
		pullToRefreshScrollView.setMyRefrsh(
				new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onRefresh() {
						new Thread(new Runnable() {
							public void run() {
								fdm = new ServiceJson(FirstPage.this)
										.getFirstPageInterface();
								handler.sendEmptyMessage(1);
							}
						}).start();
					}
				},

				new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onRefresh() {
						new Thread(new Runnable() {
							public void run() {
								// Passes max and page as decimal strings; the first load-more
								// sends "6" and "2".
								list = new ServiceJson(FirstPage.this)
										.getmoredate(max + "", page + "");
								handler.sendEmptyMessage(2);
							}
						}).start();
					}
				});

	}

	/** 图片信息 */
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	/** 图片容器 */
	private List<ImageView> views = new ArrayList<ImageView>();
	
	private ImageView image_top;
	/** 图片信息 */
	private List<ADInfo> infos_middle = new ArrayList<ADInfo>();
	/** 图片容器 */
	private List<ImageView> views_middle = new ArrayList<ImageView>();

	/**
	 * 图片传递初始化
	 */
	@SuppressLint("NewApi")
	private void initialize() {
		// Each banner entry becomes one ADInfo holding its picture URL and a label with its index;
		// the middle loop does the same.
		for (int i = 0; i < fdm.getList_top_banner().size(); i++) {
			ADInfo info = new ADInfo();
			info.setUrl(fdm.getList_top_banner().get(i).getPic());
			info.setContent("图片-->" + i);
			infos.add(info);
		}
		
		for (int i = 0; i < fdm.getList_middle_banner().size(); i++) {
			ADInfo info = new ADInfo();
			info.setUrl(fdm.getList_middle_banner().get(i).getPic());
			info.setContent("图片-->" + i);
			infos_middle.add(info);
		}
		

		// Pads the carousel with the last image in front and the first image at the end, so infos
		// A,B,C become views C,A,B,C,A — five views for three entries.
		if (fdm.getList_top_banner().size() > 0) {
			// 将最后一个ImageView添加进来
			views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1)
					.getUrl()));
			for (int i = 0; i < infos.size(); i++) {
				views.add(ViewFactory
						.getImageView(this, infos.get(i).getUrl()));
			}
			// 将第一个ImageView添加进来
			views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));

			// 设置循环，在调用setData方法前调用
			cycleViewPager.setCycle(true);

			// Receives the padded view list, the unpadded info list and the click listener for top
			// banners.
			cycleViewPager.setData(views, infos, mAdCycleViewListener);
			cycleViewPager.setWheel(true);

			// 设置轮播时间
			cycleViewPager.setTime(5000);
			// 设置圆点指示图标组居中显示
			cycleViewPager.setIndicatorCenter();

			// The container is shown only when there is at least one top banner and hidden
			// otherwise, so an empty list never reaches the indexing above.
			ly_banner.setVisibility(View.VISIBLE);
		} else {
			ly_banner.setVisibility(View.GONE);
		}
		
		// Tests infos_middle rather than the fdm list; the two sizes match, because the loop above
		// adds one info per entry.
		if (infos_middle.size()>0) {
			// 将最后一个ImageView添加进来
			views_middle.add(ViewFactory.getImageView(this, infos_middle.get(infos_middle.size() - 1)
					.getUrl()));
			for (int i = 0; i < infos_middle.size(); i++) {
				views_middle.add(ViewFactory
						.getImageView(this, infos_middle.get(i).getUrl()));
			}
			// 将第一个ImageView添加进来
			views_middle.add(ViewFactory.getImageView(this, infos_middle.get(0).getUrl()));

			// 设置循环，在调用setData方法前调用
			cycleViewPager_middle.setCycle(true);

			cycleViewPager_middle.setData(views_middle, infos_middle, mAdCycleViewListener_middle);
			cycleViewPager_middle.setWheel(true);

			// 设置轮播时间
			cycleViewPager_middle.setTime(5000);
			// 设置圆点指示图标组居中显示
			cycleViewPager_middle.setIndicatorCenter();

			// Middle-banner data decides the visibility of ly_topbanner.
			ly_topbanner.setVisibility(View.VISIBLE);
		} else {
			ly_topbanner.setVisibility(View.GONE);
		}
	}

	/** 处理首页数据加载、刷新和加载更多的结果 */
	private Handler handler = new Handler() {
		// The handler is created in a field initializer on the main thread, so handleMessage runs
		// there and may modify views.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				// Dismissed before the status check, so the dialog also closes when the load
				// reports failure.
				sfpd.dismiss();

				// Status is compared as the string "true"; any other value shows the server
				// message and closes the activity.
				if (fdm.getStatus().equals("true")) {
					// Fills the picture and URL lists in banner order; case 1 clears them first so
					// they do not accumulate.
					for (F_Top_Banner_Mode td : fdm.getList_top_banner()) {
						list_picaddress.add(td.getPic());
						list_url.add(td.getUrl());
					}
					initialize();

					Top_Kind_Item tki = new Top_Kind_Item(FirstPage.this,
							fdm.getList_kind());
					ly_kind.addView(tki);

					Top_kind_Bottom_Item tkbi = new Top_kind_Bottom_Item(
							FirstPage.this, fdm.getList_kind_bottom());
					ly_kind_bottom.addView(tkbi);

					// Adds one item per quick-buy entry; every item opens XSQG_List with
					// activityid "0", whichever entry was tapped.
					for (final Quickly_Buy_Mode qbm : fdm.getList_quickly_buy()) {
						Acvity_Pay_Item api = new Acvity_Pay_Item(
								FirstPage.this, qbm, fdm.getGrabIco(),
								fdm.getGrabTitle());
						api.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(FirstPage.this,
										XSQG_List.class);
								Bundle bd = new Bundle();
								bd.putString("activityid", "0");
								intent.putExtra("bd", bd);
								startActivity(intent);
							}

						});
						ly_quickbuy.addView(api);
					}

					Room_Item ri = new Room_Item(FirstPage.this,
							fdm.getList_mamous_pre(), fdm.getJohnstonIco(),
							fdm.getJohnstonTitle());
					ly_room.addView(ri);

					Box_Pay_Item bpi = new Box_Pay_Item(FirstPage.this,
							fdm.getList_box_pay(), fdm.getCaseIco(),
							fdm.getCaseTitle());
					ly_boxpay.addView(bpi);

					Today_Pre_Item tpi = new Today_Pre_Item(FirstPage.this,
							fdm.getList_today_pre(), fdm.getTodayIco(),
							fdm.getTodayTitle());
					ly_today_pur.addView(tpi);

					// ly_content is attached only here, once; case 1 rebuilds its children without
					// re-adding it, because adding a view that already has a parent throws.
					scrollView.addView(ly_content);
				} else {
					Toast.makeText(FirstPage.this, fdm.getMessage(), Toast.LENGTH_SHORT).show();
					finish();
				}
				break;

			case 1:
				// Stops the refresh indicator before the status check, so it ends whether or not
				// the data is usable.
				pullToRefreshScrollView.onRefreshComplete();
				if (fdm.getStatus().equals("true")) {
					// Each section container is emptied before rebuilding; otherwise the new items
					// would appear below the old ones.
					ly_boxpay.removeAllViews();
					ly_kind.removeAllViews();
					ly_quickbuy.removeAllViews();
					ly_room.removeAllViews();
					ly_today_pur.removeAllViews();
					ly_kind_bottom.removeAllViews();

					// Resets paging so that the next load-more asks again for page 2.
					page = 2;
					// initialize only appends to these lists, so they must be cleared first or the
					// carousels would repeat the old banners.
					infos.clear();
					views.clear();
					infos_middle.clear();
					views_middle.clear();
					list_picaddress.clear();
					list_url.clear();
					for (F_Top_Banner_Mode td : fdm.getList_top_banner()) {
						list_picaddress.add(td.getPic());
						list_url.add(td.getUrl());
					}
					initialize();

					Top_Kind_Item tki = new Top_Kind_Item(FirstPage.this,
							fdm.getList_kind());
					ly_kind.addView(tki);

					Top_kind_Bottom_Item tkbi = new Top_kind_Bottom_Item(
							FirstPage.this, fdm.getList_kind_bottom());
					ly_kind_bottom.addView(tkbi);

					for (final Quickly_Buy_Mode qbm : fdm.getList_quickly_buy()) {
						Acvity_Pay_Item api = new Acvity_Pay_Item(
								FirstPage.this, qbm, fdm.getGrabIco(),
								fdm.getGrabTitle());
						api.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(FirstPage.this,
										XSQG_List.class);
								Bundle bd = new Bundle();
								bd.putString("activityid", "0");
								intent.putExtra("bd", bd);
								startActivity(intent);
							}

						});
						ly_quickbuy.addView(api);
					}

					Room_Item ri = new Room_Item(FirstPage.this,
							fdm.getList_mamous_pre(), fdm.getJohnstonIco(),
							fdm.getJohnstonTitle());
					ly_room.addView(ri);

					Box_Pay_Item bpi = new Box_Pay_Item(FirstPage.this,
							fdm.getList_box_pay(), fdm.getCaseIco(),
							fdm.getCaseTitle());
					ly_boxpay.addView(bpi);

					Today_Pre_Item tpi = new Today_Pre_Item(FirstPage.this,
							fdm.getList_today_pre(), fdm.getTodayIco(),
							fdm.getTodayTitle());
					ly_today_pur.addView(tpi);
				} else {
					Toast.makeText(FirstPage.this, fdm.getMessage(), Toast.LENGTH_SHORT).show();
					finish();
				}
				break;

			case 2:

				pullToRefreshScrollView.onRefreshComplete();
				// An empty list means nothing more; page advances only when items arrive, so a
				// page that returns 6 items moves page from 2 to 3.
				if (list.size() > 0) {
					page++;
					for (Today_Pre todaypre : list) {
						// New items are appended to fdm's today list, and the section is rebuilt
						// from the whole grown list, not just the new items.
						fdm.getList_today_pre().add(todaypre);
					}
					ly_today_pur.removeAllViews();

					Today_Pre_Item tpi = new Today_Pre_Item(FirstPage.this,
							fdm.getList_today_pre(), fdm.getTodayIco(),
							fdm.getTodayTitle());
					ly_today_pur.addView(tpi);
				} else
					Toast.makeText(FirstPage.this, "酒都在这了", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	/**
	 * Starts at 2, is reset to 2 by refresh and is incremented by each non-empty load-more.
	 */
	private int page = 2;
	/**
	 * Sent unchanged with every load-more request.
	 */
	private int max = 6;

	/**
	 * In cycle mode the position is reduced by one before indexing the top banner list, matching
	 * the padding view in front, so position 1 maps to entry 0. An isUrl of "1" opens
	 * AcvitityShare with url, title and description; "2" with subtype "11" or "12" opens ZxtmList
	 * or XSQG_List with the activity id; "3" opens AddBanner; other values do nothing.
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			if (cycleViewPager.isCycle()) {
				position = position - 1;
				if (fdm.getList_top_banner().get(position).getIsUrl().equals("1")) {
					Intent i = new Intent(FirstPage.this, AcvitityShare.class);
					Bundle b = new Bundle();
					b.putString("url", fdm.getList_top_banner().get(position).getUrl());
					b.putString("title", fdm.getList_top_banner().get(position).getTitle());
					b.putString("dec", fdm.getList_top_banner().get(position).getBannerDesc());
					i.putExtra("bd", b);
					startActivity(i);
				} else if (fdm.getList_top_banner().get(position).getIsUrl().equals("2")) {
					if (fdm.getList_top_banner().get(position).getActivitysubtype().equals("11")) {
						Intent intent = new Intent(FirstPage.this,
								ZxtmList.class);
						Bundle bd = new Bundle();
						bd.putString("activityid", fdm.getList_top_banner().get(position).getActivityId());
						intent.putExtra("bd", bd);
						startActivity(intent);
					} else if (fdm.getList_top_banner().get(position).getActivitysubtype().equals("12")) {
						Intent intent = new Intent(FirstPage.this,
								XSQG_List.class);
						Bundle bd = new Bundle();
						bd.putString("activityid", fdm.getList_top_banner().get(position).getActivityId());
						intent.putExtra("bd", bd);
						startActivity(intent);
					}
				}else if (fdm.getList_top_banner().get(position).getIsUrl().equals("3")) {
					Intent it=new Intent(FirstPage.this,AddBanner.class);
					Bundle bundle=new Bundle();
					bundle.putString("url", fdm.getList_top_banner().get(position).getUrl());
					bundle.putString("title", fdm.getList_top_banner().get(position).getTitle());
					it.putExtra("bd", bundle);
					startActivity(it);
				}
			}
		}

	};

	
	
	/**
	 * The first Back press shows a toast and records the time; a second press within 2000 ms
	 * finishes the activity and ends the process with System.exit(0).
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			// Returning true consumes the key, so the default Back handling does not finish the
			// activity on the first press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts at 0, so the first Back press is always more than 2000 ms after it and only shows the
	 * toast.
	 */
	private long exitTime = 0;

	/**
	 * 跳转到搜索页面
	 * 
	 * @param v
	 */
	public void gosearch(View v) {

		// Has the single-View signature an XML onClick attribute requires, and opens the same
		// search screen as the tv_search listener.
		startActivity(new Intent(FirstPage.this, HotSearch.class));

	}

	
	/**
	 * Same position mapping and isUrl handling as the top listener, except that "3" opens
	 * AddBannerMiddle and puts its extras under the key "bundle" instead of "bd".
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener_middle = new CycleViewPager.ImageCycleViewListener() {
		
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			if (cycleViewPager_middle.isCycle()) {
				position = position - 1;
				if (fdm.getList_middle_banner().get(position).getIsUrl().equals("1")) {
					Intent i = new Intent(FirstPage.this, AcvitityShare.class);
					Bundle b = new Bundle();
					b.putString("url", fdm.getList_middle_banner().get(position).getUrl());
					b.putString("title", fdm.getList_middle_banner().get(position).getTitle());
					b.putString("dec", fdm.getList_middle_banner().get(position).getBannerDesc());
					i.putExtra("bd", b);
					startActivity(i);
				} else if (fdm.getList_middle_banner().get(position).getIsUrl().equals("2")) {
					if (fdm.getList_middle_banner().get(position).getActivitysubtype().equals("11")) {
						Intent intent = new Intent(FirstPage.this,
								ZxtmList.class);
						Bundle bd = new Bundle();
						bd.putString("activityid", fdm.getList_middle_banner().get(position).getActivityId());
						intent.putExtra("bd", bd);
						startActivity(intent);
					} else if (fdm.getList_middle_banner().get(position).getActivitysubtype().equals("12")) {
						Intent intent = new Intent(FirstPage.this,
								XSQG_List.class);
						Bundle bd = new Bundle();
						bd.putString("activityid", fdm.getList_middle_banner().get(position).getActivityId());
						intent.putExtra("bd", bd);
						startActivity(intent);
					}
				}
				// Checked as a separate if rather than else-if, but because isUrl holds one value,
				// at most one branch runs.
				if (fdm.getList_middle_banner().get(position).getIsUrl().equals("3")) {
					Intent it=new Intent(FirstPage.this,AddBannerMiddle.class);
					Bundle bundle=new Bundle();
					bundle.putString("url", fdm.getList_middle_banner().get(position).getUrl());
					bundle.putString("title", fdm.getList_middle_banner().get(position).getTitle());
					it.putExtra("bundle", bundle);
					startActivity(it);
				}
			}
		}
	};
	

}
