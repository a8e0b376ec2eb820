/*
 * Lists the current member's balance records in pages of twenty inside a pull-to-refresh scroll
 * view, and opens YeListDetail for a tapped record. onCreate creates the progress dialog and
 * builds the views; if a network is found, it fetches page 1 for IApplication.memberId on a worker
 * thread. Every fetch stores its result in the shared field list and posts 0 (first load), 1
 * (reload from page 1) or 2 (next page) to the handler, which builds YeListItem rows on the main
 * thread. The status and message are read from the first element, so list.get(0) needs at least
 * one element even when the request fails.
 */
package com.example.winequickdelivery.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.custom.YeListItem;
import com.example.winequickdelivery.mode.YeMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;
import com.example.winequickdelivery.refresh.PullToRefreshBase;
import com.example.winequickdelivery.refresh.PullToRefreshScrollView;

import java.util.List;

public class YeList extends BaseActivity{
	private LinearLayout ly_content;
	private LinearLayout addview;
	private ScrollView scrollView;
    private PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * page is reset to 1 on reload and raised before a next-page request; a failed next page
     * lowers it back. max is the page size.
     */
    private int page = 1;
    private int max = 20;
    private SFProgrssDialog sfpd;
    /**
     * list is replaced by every fetch on a worker thread and read by the handler after the message
     * arrives.
     */
    private List<YeMode> list; 
    private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				sfpd.dismiss();
				// Rows are cleared before the status check, so a failed first load shows an empty
				// list.
				addview.removeAllViews();
				if(list.get(0).getStatus().equals("true")){  
					for(int i=0;i<list.size();i++){
						// The listener keeps the row's own record, as a later page or refresh
						// replaces list.
						final YeMode m = list.get(i);
						YeListItem mi = new YeListItem(YeList.this, list.get(i));
						mi.getLy_main().setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(YeList.this,YeListDetail.class);
								Bundle bd = new Bundle();
								// YeListDetail reads these seven strings back under the same keys
								// from the "bd" extra, so a key renamed on one side breaks the
								// other.
								bd.putString("LogType", m.getLogType());//1收入2支出
								bd.putString("balancePay", m.getBalancePay());
								bd.putString("payWay", m.getPayWay());
								bd.putString("addTime", m.getAddTime());
								bd.putString("dealNum", m.getDealNum());
								bd.putString("dtitle", m.getDtitle());
								bd.putString("title", m.getTitle());
								intent.putExtra("bd", bd);
								startActivity(intent);
							}
						});
						addview.addView(mi); 
					}
				}else{
					Toast.makeText(YeList.this, list.get(0).getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				pullToRefreshScrollView.onRefreshComplete();
				if(list.get(0).getStatus().equals("true")){
					// Here rows are cleared only on success, so a failed reload keeps the rows
					// already shown.
					addview.removeAllViews();
					for(int i=0;i<list.size();i++){
						final YeMode m = list.get(i);
						YeListItem mi = new YeListItem(YeList.this, list.get(i));
						mi.getLy_main().setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(YeList.this,YeListDetail.class);
								Bundle bd = new Bundle();
								bd.putString("LogType", m.getLogType());//1收入2支出
								bd.putString("balancePay", m.getBalancePay());
								bd.putString("payWay", m.getPayWay());
								bd.putString("addTime", m.getAddTime());
								bd.putString("dealNum", m.getDealNum());
								bd.putString("dtitle", m.getDtitle());
								bd.putString("title", m.getTitle());
								intent.putExtra("bd", bd);
								startActivity(intent);
							}
						});
						addview.addView(mi); 
					}
				}else{
					Toast.makeText(YeList.this, list.get(0).getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				pullToRefreshScrollView.onRefreshComplete();
				// Appends without clearing, so the next page follows the existing rows.
				if(list.get(0).getStatus().equals("true")){ 
					for(int i=0;i<list.size();i++){
						final YeMode m = list.get(i);
						YeListItem mi = new YeListItem(YeList.this, list.get(i));
						mi.getLy_main().setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(YeList.this,YeListDetail.class);
								Bundle bd = new Bundle();
								bd.putString("LogType", m.getLogType());//1收入2支出
								bd.putString("balancePay", m.getBalancePay());
								bd.putString("payWay", m.getPayWay());
								bd.putString("addTime", m.getAddTime());
								bd.putString("dealNum", m.getDealNum());
								bd.putString("dtitle", m.getDtitle());
								bd.putString("title", m.getTitle());
								intent.putExtra("bd", bd);
								startActivity(intent);
							}
						});
						addview.addView(mi); 
					}
				}else{
					// Undoes the increment made before the request, so the next attempt asks for
					// the same page again.
					page--;
					Toast.makeText(YeList.this, list.get(0).getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yelist);
		// loadview must run before checkinternet, since loadpic shows the dialog it creates.
		loadview();
		createview();
		checkinternet();
	}
	private void loadview(){
		sfpd = SFProgrssDialog.showdialog(this, "我正在努力加载", false);
	}
	private void checkinternet(){
		if(IF_Net.checkNet(this)){
			loadpic();
		}else{
			Toast.makeText(YeList.this, "未检测到网络", Toast.LENGTH_SHORT).show();
		}
	}
	private void loadpic(){
		sfpd.show();
		new Thread(new Runnable() {
			@Override
			public void run() {				
				// getye takes the page number before the page size, for example "1" then "20".
				list = new ServiceJson(YeList.this).getye(IApplication.memberId, page + "", max + "");
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	private void createview(){
		ly_content = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.center_list, null);
		addview = (LinearLayout)ly_content.findViewById(R.id.list_dl);
        
        pullToRefreshScrollView = (PullToRefreshScrollView)findViewById(R.id.pull_addview);
        scrollView = pullToRefreshScrollView.getRefreshableView();
		
        // A ScrollView holds only one direct child, so its layout content is removed before
        // ly_content is added at the end.
        scrollView.removeAllViews();
        pullToRefreshScrollView.setMyRefrsh(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				new Thread(new Runnable() {
					@Override
					public void run() {  
						list = new ServiceJson(YeList.this).getye(IApplication.memberId, page + "", max + "");
						handler.sendEmptyMessage(1);
					}
				}).start();
			}
		},new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// page is raised before the worker starts, so the request carries the new number.
				page++;
				new Thread(new Runnable() {
					@Override
					public void run() {
						list = new ServiceJson(YeList.this).getye(IApplication.memberId, page + "", max + "");
						handler.sendEmptyMessage(2);
					}
				}).start();
			}
		});
        scrollView.addView(ly_content);
	}
    /**
     * The View parameter fits the signature Android needs for a method named in a layout's onClick
     * attribute; the method closes the screen.
     */
    public void goback(View v){
    	finish();
    }
}
