/*
 * Shows the header picture and the paged goods list for the johnstonId that MZ_AllList passes in
 * the Bundle extra "bd", and opens GoodsDetail for a tapped item. onCreate builds the views, then
 * loads page 1 if IF_Net reports a network. Each fetch runs ServiceJson.getmzdetail on a new
 * worker thread, stores the result in the shared field mm and posts a code to handler on the main
 * thread. The codes are 0 for the first load, 1 for a reload from page 1 and 2 for the next page.
 * Every successful message also redraws the header picture through the ImageLoader.
 */
package com.example.winequickdelivery.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.Toast;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.custom.MZDetailItem;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.imagecache.ImageLoader;
import com.example.winequickdelivery.mode.MzDetailListMode;
import com.example.winequickdelivery.mode.MzDetailMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;
import com.example.winequickdelivery.refresh.PullToRefreshBase.OnRefreshListener;
import com.example.winequickdelivery.refresh.PullToRefreshScrollView;

public class MZ_Detail extends BaseActivity {
	private LinearLayout ly_content,addview,ly_goods;
	private ScrollView scrollView;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private ImageView imageView1,image_toppic;
	private SFProgrssDialog sfpd;
	private MzDetailMode mm;
	private int page = 1, max = 20;
	/**
	 * These hold the screen width in pixels and a third of it, which set the size of the header
	 * picture.
	 */
	public int widths, heights;
	private ImageLoader il;
	/**
	 * Read once in createview and sent with every request, so all pages belong to the same entry.
	 */
	private String johnstonId;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mz_detail);
		createview();
		checkinternet();
	}

	private void checkinternet() {
		if (IF_Net.checkNet(this)) {
			loadpic();
		} else {
			Toast.makeText(this, "未检测到网络", Toast.LENGTH_SHORT).show();
		}
	}

	private void loadpic() {
		sfpd.show();
		new Thread(new Runnable() {
			public void run() {
		mm = new ServiceJson(MZ_Detail.this).getmzdetail(page+"", max+"",johnstonId,"1");
		handler.sendEmptyMessage(0);
			}
		}).start();

	}

	private void createview() {
		// The activity must be started with a Bundle under "bd" that holds "johnstonId", as
		// MZ_AllList does.
		Bundle bd=getIntent().getBundleExtra("bd");
		johnstonId=bd.getString("johnstonId");
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		widths = dm.widthPixels;
		// Example: a 1080-pixel-wide screen gives a header of 1080 by 360, a 3:1 box.
		heights = widths / 3;
		sfpd = SFProgrssDialog.showdialog(this, "我正在努力加载", false);
		imageView1=(ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});
		ly_content = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.center_mzlist, null);
		addview = (LinearLayout) ly_content.findViewById(R.id.list_dl);
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_addview);
		scrollView = pullToRefreshScrollView.getRefreshableView();
		ly_goods= (LinearLayout) ly_content.findViewById(R.id.ly_goods);
		image_toppic= (ImageView) ly_content.findViewById(R.id.image_toppic);
		LayoutParams lp=new LayoutParams(widths, heights);
		image_toppic.setLayoutParams(lp);
		// Created once for each activity instance; every handler case reuses it to load the header
		// picture.
		if (il==null) {
			il=new ImageLoader(MZ_Detail.this);
		}
		// Cleared so that ly_content, added at the end of this method, becomes the scroll view's
		// only child.
		scrollView.removeAllViews();
		// The first listener reloads from page 1 and posts 1; the second advances page and posts
		// 2.
		pullToRefreshScrollView.setMyRefrsh(new OnRefreshListener() {
			public void onRefresh() {
				page = 1;
				new Thread(new Runnable() {
					public void run() {
				mm = new ServiceJson(MZ_Detail.this).getmzdetail(page+"", max+"",johnstonId,"1");
				handler.sendEmptyMessage(1);
					}
				}).start();
			}
		}, new OnRefreshListener() {
			public void onRefresh() {
				// page is raised before the fetch, and handler case 2 lowers it again on failure,
				// so a failed page is asked for again next time.
				page++;
				new Thread(new Runnable() {
					public void run() {
				mm = new ServiceJson(MZ_Detail.this).getmzdetail(page+"", max+"",johnstonId,"1");
				handler.sendEmptyMessage(2);
					}
				}).start();
			}
		});
		scrollView.addView(ly_content);
	}
	/**
	 * Created on the main thread as a field, so view updates in handleMessage happen on the thread
	 * that owns the views.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				sfpd.dismiss();
				// Only ly_goods is cleared; the header picture view stays and is reloaded below.
				ly_goods.removeAllViews();
				// Success is the string "true"; otherwise the server's message is shown and the
				// current rows stay as they are.
				if (mm.getStatus().equals("true")) {
					il.DisplayImage(mm.getTopPic(),image_toppic);
					for(MzDetailListMode mode:mm.getList()){
						MZDetailItem mi=new MZDetailItem(MZ_Detail.this, mode);
								mi.setOnClickListener(new OnClickListener(){
									public void onClick(View v) {
										Intent intent=new Intent(MZ_Detail.this,GoodsDetail.class);
										Bundle bd=new Bundle();
										// GoodsDetail receives the url and goods id joined by a
										// comma, under key "id" in the Bundle stored as extra
										// "date".
										bd.putString("id", mode.getUrl()+","+mode.getGoodsId());
										intent.putExtra("date",bd);
										startActivity(intent);
									}
								});
							ly_goods.addView(mi);
					}
				} else {
					Toast.makeText(MZ_Detail.this, mm.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				
				break;
			case 1:
				pullToRefreshScrollView.onRefreshComplete();
				// A reload from page 1 replaces the goods rows, like the first load.
				ly_goods.removeAllViews();
				if (mm.getStatus().equals("true")) {
					il.DisplayImage(mm.getTopPic(),image_toppic);
					for(MzDetailListMode mode:mm.getList()){
						MZDetailItem mi=new MZDetailItem(MZ_Detail.this, mode);
								mi.setOnClickListener(new OnClickListener(){
									public void onClick(View v) {
										Intent intent=new Intent(MZ_Detail.this,GoodsDetail.class);
										Bundle bd=new Bundle();
										bd.putString("id", mode.getUrl()+","+mode.getGoodsId());
										intent.putExtra("date",bd);
										startActivity(intent);
									}
								});
								ly_goods.addView(mi);
					}
				} else {
					Toast.makeText(MZ_Detail.this, mm.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				break;
				case 2:
					pullToRefreshScrollView.onRefreshComplete();
					// Load-more appends to ly_goods and leaves earlier pages in place.
					if (mm.getStatus().equals("true")) {
						il.DisplayImage(mm.getTopPic(),image_toppic);
						for(MzDetailListMode mode:mm.getList()){
							MZDetailItem mi=new MZDetailItem(MZ_Detail.this, mode);
									mi.setOnClickListener(new OnClickListener(){
										public void onClick(View v) {
											Intent intent=new Intent(MZ_Detail.this,GoodsDetail.class);
											Bundle bd=new Bundle();
											bd.putString("id", mode.getUrl()+","+mode.getGoodsId());
											intent.putExtra("date",bd);
											startActivity(intent);
										}
									});
								ly_goods.addView(mi);
						}
					} else {
						// Example: a failed fetch of page 4 sets page back to 3, so the next
						// load-more requests page 4 again.
						page--;
						Toast.makeText(MZ_Detail.this, mm.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					break;
			default:
				break;
			}
		}
		
	};
}
