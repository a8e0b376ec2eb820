/*
 * Shows a paged list of case-sale goods, with a banner carousel above it, inside a pull-to-refresh
 * scroll view. createview reads the activity id, builds the views and registers the refresh
 * listeners; checkinternet then starts the first fetch. Each fetch runs on a new thread and calls
 * ServiceJson.xsqg with "2", "11", the activity id, the page size and the current page. It stores
 * the result in mm and posts a code to the handler: 0 for the first load, 1 for pull-down refresh,
 * 2 for the next page. Only the first load builds the banner; tapping an item opens GoodsDetail.
 */
package com.example.winequickdelivery.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.example.winequickdelivery.banner.ADInfo;
import com.example.winequickdelivery.banner.CycleViewPager;
import com.example.winequickdelivery.banner.ViewFactory;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.custom.ZXTM_Item;
import com.example.winequickdelivery.mode.XSQG_List_Mode;
import com.example.winequickdelivery.mode.XSQG_Mode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;
import com.example.winequickdelivery.refresh.PullToRefreshBase;
import com.example.winequickdelivery.refresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 整箱特卖列表
 * 
 * 
 */
public class ZxtmList extends BaseActivity {
	// 轮播图
	private CycleViewPager cycleViewPager;
	// 列表item
	private LinearLayout ly_content, addview;
	// 上拉刷新下拉加载
	private PullToRefreshScrollView pullToRefreshScrollView;
	private LinearLayout ly_banner;
	private ScrollView scrollView;
	private LinearLayout ly_goods;

	// 返回键
	private ImageView imageView1;

	// 标题
	private TextView textView2;
	private ImageView image_toppic;
	// 加载框
	private SFProgrssDialog progressDialog;
	// 页码
	private int page = 1;
	// 一页显示的条数
	private int max = 20;
	// 广告图的地址
	public List<String> list_picaddress = new ArrayList<String>();
	/**
	 * Latest server response; each worker thread overwrites it before posting, and the handler
	 * reads it on the main thread.
	 */
	private XSQG_Mode mm;
	/**
	 * infos holds one entry per banner picture; views holds the image views handed to the
	 * carousel, including two wrap-around copies.
	 */
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private List<ImageView> views = new ArrayList<ImageView>();
	/**
	 * Screen width and a banner height of one third of it; for example, 1080 px wide gives a 360
	 * px tall banner.
	 */
	public int heights, widths;
	private String johnstonId;
	private String activityid="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xsqg_list);
		createview();
		checkinternet();
	}

	private void checkinternet() {
		if (IF_Net.checkNet(this)) {
			loadpic();// 加载数据
		} else {
			Toast.makeText(this, "未检测到网络", Toast.LENGTH_SHORT).show();
		}
	}

	private void loadpic() {
		// progressDialog is built in createview, which onCreate runs before checkinternet, so it
		// exists here; without a network it is never shown.
		progressDialog.show();
		// 调接口
		new Thread(new Runnable() {

			@Override
			public void run() {
				mm = new ServiceJson(ZxtmList.this).xsqg("2", "11",activityid, max+"", page+"");
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * 初始化控件
	 */
	private void createview() {
		Intent intent = getIntent();
		Bundle bd = intent.getBundleExtra("bd");
		// The launching intent must carry a "bd" bundle, and the activity id read from it goes
		// into every request.
		activityid = bd.getString("activityid");
		textView2 = (TextView) findViewById(R.id.textView2);
		textView2.setText("整箱特卖");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		widths = dm.widthPixels;
		heights = widths / 3;
		progressDialog = SFProgrssDialog.showdialog(ZxtmList.this, "我正在努力加载", false);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// The list content is inflated on its own and added into the emptied refreshable scroll
		// view at the end of this method.
		ly_content = (LinearLayout) LayoutInflater.from(ZxtmList.this)
				.inflate(R.layout.center_xsqglist, null);
		addview = (LinearLayout) ly_content.findViewById(R.id.list_dl);
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_addview);
		scrollView = pullToRefreshScrollView.getRefreshableView();
		ly_goods = (LinearLayout) ly_content.findViewById(R.id.ly_goods);

		ly_banner = (LinearLayout) ly_content.findViewById(R.id.ly_banner);
		ly_banner.setLayoutParams(new LinearLayout.LayoutParams(widths, heights));

		// 图片轮播
		cycleViewPager = (CycleViewPager) getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);
		scrollView.removeAllViews();// 清空

		pullToRefreshScrollView
				.setMyRefrsh(new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Pull-down always restarts from page 1, and handler code 1 then replaces
						// the items instead of appending.
						page = 1;
						new Thread(new Runnable() {

							@Override
							public void run() {
								mm = new ServiceJson(ZxtmList.this).xsqg("2", "11",activityid, max+"", page+"");
								handler.sendEmptyMessage(1);
							}
						}).start();
					}

				}, new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// page is advanced before the request so the query asks for the next page;
						// code 2 rolls it back if the server reports failure.
						page++;
						new Thread(new Runnable() {

							@Override
							public void run() {
								mm = new ServiceJson(ZxtmList.this).xsqg("2", "11",activityid, max+"", page+"");
								handler.sendEmptyMessage(2);
							}
						}).start();
					}

				});
		scrollView.addView(ly_content);
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:// 初始化
				progressDialog.dismiss();
				// Items are cleared before adding, so the rows shown are only those of this
				// response.
				ly_goods.removeAllViews();
				if (mm.getStatus().equals("true")) {
					initialize();// 初始化图片
					 for (final XSQG_List_Mode mode : mm.getList()) {
						 ZXTM_Item mi = new ZXTM_Item(ZxtmList.this,
						 mode);
						 mi.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									Intent i = new Intent(
											ZxtmList.this,
											GoodsDetail.class);
									Bundle b = new Bundle();
									// GoodsDetail receives the item's url and goods id joined by a
									// comma, under key "id" in a bundle stored as the "date"
									// extra; for example, url "a" with id "7" gives "a,7".
									b.putString(
											"id",
											mode.getUrl()
													+ ","
													+ mode.getGoodsId());
									i.putExtra("date", b);
									startActivity(i);	
								}
							});
						 ly_goods.addView(mi);
					}
				

				} else {
					Toast.makeText(ZxtmList.this, mm.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:// 下拉刷新
				pullToRefreshScrollView.onRefreshComplete();
				// Refresh replaces the items but leaves the banner as built by the first load.
				ly_goods.removeAllViews();
				if (mm.getStatus().equals("true")) {
					for (final XSQG_List_Mode mode : mm.getList()) {
						ZXTM_Item mi = new ZXTM_Item(ZxtmList.this,
								 mode);
						 mi.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									Intent i = new Intent(
											ZxtmList.this,
											GoodsDetail.class);
									Bundle b = new Bundle();
									b.putString(
											"id",
											mode.getUrl()
													+ ","
													+ mode.getGoodsId());
									i.putExtra("date", b);
									startActivity(i);	
								}
							});
						 ly_goods.addView(mi);
					}

				} else {
					Toast.makeText(ZxtmList.this, mm.getMessage(), Toast.LENGTH_SHORT).show();
				}

				break;

			case 2:// 上拉加载
				pullToRefreshScrollView.onRefreshComplete();
				// New items are appended after those already shown.
				if (mm.getStatus().equals("true")) {
					for (final XSQG_List_Mode mode : mm.getList()) {
						ZXTM_Item mi = new ZXTM_Item(ZxtmList.this,
								 mode);
						mi.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								Intent i = new Intent(
										ZxtmList.this,
										GoodsDetail.class);
								Bundle b = new Bundle();
								b.putString(
										"id",
										mode.getUrl()
												+ ","
												+ mode.getGoodsId());
								i.putExtra("date", b);
								startActivity(i);	
							}
						});
						 ly_goods.addView(mi);

					}

				} else {
					// Undoes the increment from the pull-up listener; for example, page 3 failing
					// returns page to 2, so the next pull asks for page 3 again.
					page--;
					Toast.makeText(ZxtmList.this, mm.getMessage(), Toast.LENGTH_SHORT).show();
				}

				break;
			default:
				break;
			}
		};
	};

	/**
	 * 初始化轮播图
	 */

	private void initialize() {
		// infos and views are only appended to here; initialize runs from handler code 0, which
		// only loadpic posts, once from onCreate.
		for (int i = 0; i < mm.getList_banner().size(); i++) {
			ADInfo info = new ADInfo();
			info.setUrl(mm.getList_banner().get(i).getPic());
			info.setContent("图片-->" + i);
			infos.add(info);
			Log.d("============", mm.getList_banner().get(i).getPic());
		}
		// With no banner pictures the carousel gets no data, settings or timing.
		if (infos.size() > 0) {
			// 将最后一个图片放到集合的第一个
			views.add(ViewFactory.getImageView(ZxtmList.this,
					infos.size() > 0 ? infos.get(infos.size() - 1).getUrl()
							: ""));
			// 将要所有广告view对象加入到views中
			for (int i = 0; i < infos.size(); i++) {
				views.add(ViewFactory.getImageView(this, infos.get(i)
						.getUrl()));
			}
			// 将第一个图片放到集合的最后一个
			views.add(ViewFactory.getImageView(ZxtmList.this,
					infos.size() > 0 ? infos.get(0).getUrl() : ""));

			// 在加载数据前设置是否循环
			cycleViewPager.setCycle(true);

			cycleViewPager.setData(views, infos, mAdCycleViewListener);
			// 设置轮播
			cycleViewPager.setWheel(true);

			// 设置轮播时间
			cycleViewPager.setTime(5000);
			// 设置圆点指示图标组居中显示
			cycleViewPager.setIndicatorCenter();
		}
	}

	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			// In cycle mode positions count the leading copy of the last picture, so one is
			// subtracted to line the position up with infos.
			if (cycleViewPager.isCycle()) {
				position = position - 1;
			}
		}

	};
}
