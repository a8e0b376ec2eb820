/*
 * Shows a pull-to-refresh list of items fetched page by page through ServiceJson.getmzlist, and
 * opens MZ_Detail for a tapped item. onCreate builds the views, then fetches page 1 if IF_Net
 * reports a network. Each fetch runs on a new worker thread, stores its result in the shared field
 * mm and posts a code to handler on the main thread. The codes are 0 for the first load, 1 for a
 * reload from page 1 and 2 for the next page, and all three paths share the page counter.
 */
package com.example.winequickdelivery.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.custom.firstpageitem.MZ_Item;
import com.example.winequickdelivery.mode.Mz_ListItemMode;
import com.example.winequickdelivery.mode.Mz_ListMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;
import com.example.winequickdelivery.refresh.PullToRefreshBase.OnRefreshListener;
import com.example.winequickdelivery.refresh.PullToRefreshScrollView;

public class MZ_AllList extends BaseActivity {
	/**
	 * ly_content is inflated in createview and holds addview, the container that item rows are
	 * added to; ly_content itself becomes the scroll view's only child.
	 */
	private LinearLayout ly_content,addview;
	private ScrollView scrollView;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private ImageView imageView1;
	private SFProgrssDialog sfpd;
	private Mz_ListMode mm;
	/**
	 * page is the 1-based page number sent to the server and max the page size; both are sent as
	 * decimal strings.
	 */
	private int page = 1, max = 20;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mz_alllist);
		// createview must run first, because loadpic shows the dialog it creates and handler fills
		// the addview it finds.
		createview();
		checkinternet();
	}

	private void checkinternet() {
		// With no network nothing is fetched here, and the list stays empty until a refresh
		// gesture starts a fetch.
		if (IF_Net.checkNet(this)) {
			loadpic();
		} else {
			Toast.makeText(this, "未检测到网络", Toast.LENGTH_SHORT).show();
		}
	}

	private void loadpic() {
		// The dialog is dismissed only in handler case 0, so it stays up until the first page
		// arrives.
		sfpd.show();
		new Thread(new Runnable() {
			public void run() {
				
		// The result reaches handler through the field mm rather than through the message, so
		// handler reads whichever result was stored last.
		mm = new ServiceJson(MZ_AllList.this).getmzlist(page+"", max+"");
		handler.sendEmptyMessage(0);
			}
		}).start();

	}

	private void createview() {
		// The dialog is created here but not shown; loadpic shows it.
		sfpd = SFProgrssDialog.showdialog(this, "我正在努力加载", false);
		imageView1=(ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});
		ly_content = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.center_list, null);
		addview = (LinearLayout) ly_content.findViewById(R.id.list_dl);
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_addview);
		scrollView = pullToRefreshScrollView.getRefreshableView();
		// Cleared so that ly_content, added at the end of this method, is the scroll view's single
		// child, as a ScrollView allows only one.
		scrollView.removeAllViews();
		// The first listener reloads from page 1 and posts 1; the second advances page and posts
		// 2.
		pullToRefreshScrollView.setMyRefrsh(new OnRefreshListener() {
			public void onRefresh() {
				page = 1;
				new Thread(new Runnable() {
					public void run() {
						mm = new ServiceJson(MZ_AllList.this).getmzlist(page+"", max+"");
						handler.sendEmptyMessage(1);
					}
				}).start();
			}
		}, new OnRefreshListener() {
			public void onRefresh() {
				// page is raised before the fetch, and handler case 2 lowers it again when the
				// server reports failure, so the same page is requested on the next try.
				page++;
				new Thread(new Runnable() {
					public void run() {
						  mm = new ServiceJson(MZ_AllList.this).getmzlist(page+"", max+"");
						  handler.sendEmptyMessage(2);
					}
				}).start();
			}
		});
		scrollView.addView(ly_content);
	}
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and may touch views that the worker threads must not.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				sfpd.dismiss();
				// Clearing before adding means a repeated first load shows no duplicate rows.
				addview.removeAllViews();
				// The server reports success as the string "true"; any other status shows the
				// server's message instead.
				if (mm.getStatus().equals("true")) {
					for(Mz_ListItemMode mode:mm.getLsit()){
						MZ_Item mi=new MZ_Item(MZ_AllList.this, mode);
								mi.setOnClickListener(new OnClickListener(){
									public void onClick(View v) {
										Intent intent=new Intent(MZ_AllList.this,MZ_Detail.class);
										Bundle bd=new Bundle();
										// MZ_Detail reads this id from the Bundle stored under the
										// extra key "bd".
										bd.putString("johnstonId", mode.getIds());
										intent.putExtra("bd",bd);
										startActivity(intent);
									}
								});
							addview.addView(mi);
					}
				} else {
					Toast.makeText(MZ_AllList.this, mm.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				
				break;
			case 1:
				pullToRefreshScrollView.onRefreshComplete();
				// A reload from page 1 replaces the rows, just as the first load does.
				addview.removeAllViews();
				if (mm.getStatus().equals("true")) {
					for(Mz_ListItemMode mode:mm.getLsit()){
						MZ_Item mi=new MZ_Item(MZ_AllList.this, mode);
								mi.setOnClickListener(new OnClickListener(){
									public void onClick(View v) {
										Intent intent=new Intent(MZ_AllList.this,MZ_Detail.class);
										Bundle bd=new Bundle();
										bd.putString("johnstonId", mode.getIds());
										intent.putExtra("bd",bd);
										startActivity(intent);
									}
								});
							addview.addView(mi);
					}
				} else {
					Toast.makeText(MZ_AllList.this, mm.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				break;
				case 2:
					pullToRefreshScrollView.onRefreshComplete();
					// Load-more appends without clearing, so the rows of page n+1 follow those of
					// page n.
					if (mm.getStatus().equals("true")) {
						for(Mz_ListItemMode mode:mm.getLsit()){
							MZ_Item mi=new MZ_Item(MZ_AllList.this, mode);
									mi.setOnClickListener(new OnClickListener(){
										public void onClick(View v) {
											Intent intent=new Intent(MZ_AllList.this,MZ_Detail.class);
											Bundle bd=new Bundle();
											bd.putString("johnstonId", mode.getIds());
											intent.putExtra("bd",bd);
											startActivity(intent);
										}
									});
								addview.addView(mi);
						}
					} else {
						// Example: page was 3 when the fetch failed, so it returns to 2 and the
						// next load-more asks for page 3 again.
						page--;
						Toast.makeText(MZ_AllList.this, mm.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					break;
			default:
				break;
			}
		}
		
	};
}
