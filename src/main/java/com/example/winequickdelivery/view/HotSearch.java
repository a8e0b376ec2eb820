/*
 * Runs a search screen with two rows of tappable terms: hot terms fetched from the server, and up
 * to ten earlier searches kept in SharedPreferences as one comma-joined string. onCreate builds
 * the fixed views and starts the fetch only if the network check passes. A worker thread fills
 * list and posts message 0, and the handler, on the main thread, then builds the hot-term row.
 * onResume rebuilds the history row each time the screen returns. Tapping a term or the search
 * icon opens ContentList with a "senddate" bundle value of the term followed by ",0".
 */
package com.example.winequickdelivery.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.mode.HotSearchMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class HotSearch extends Activity {
	private XCFlowLayout mFlowLayout;
	private XCFlowLayout mFlowLayout2;
	private SFProgrssDialog sfpd;
	private List<HotSearchMode> list;
	private ImageView imageView1;
	private ImageView img_delete;
	private ImageView tv_search;
	private EditText edit_content;
	int l = 0;
	private int k = 0;
	public SharedPreferences setting;
	private final String SETTING_INFOS = "setting_history";
	private final String HISTORYWORD = "historyword";
	/**
	 * In-memory copy of the stored history: each term is followed by a comma, e.g. "red,beer,", so
	 * appending a term is plain concatenation.
	 */
	private String str_historyword="";
	private List<String> list_history=new ArrayList<String>();
	private List<String> list_content=new ArrayList<String>();
	/**
	 * Cap on stored history terms; reaching it switches the search click to drop-oldest mode.
	 */
	private int historynumber=10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hotsearch);
		// Must run before onResume, which reads setting and mFlowLayout2 that this assigns; the
		// Activity lifecycle calls onCreate first.
		createbaseview(4);

		// 判断网络是否正常，不正常则提示用户设置
		if (IF_Net.checkNet(HotSearch.this)) {
			loaddata();
		} else {
			Toast.makeText(HotSearch.this, "请设置您的网络!", Toast.LENGTH_SHORT)
					.show();
			// 网络不可用，返回上一界面
			this.finish();
		}
	}

	@Override
	protected void onResume() {
		// All history state is cleared before reloading; without this each return to the screen
		// would duplicate every history chip.
		list_history.clear();
		list_content.clear();
		mFlowLayout2.removeAllViews();
		str_historyword="";
		loadhistory();
		super.onResume();
	}

   private void createbaseview(int number){
	   setting=getSharedPreferences(SETTING_INFOS, Context.MODE_PRIVATE);
	   mFlowLayout2 = (XCFlowLayout) findViewById(R.id.flowlayout2);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				HotSearch.this.finish();
			}
		});
		tv_search = (ImageView) findViewById(R.id.tv_search);
		tv_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
		
				// Set when the typed text equals a stored term, so a repeated search is not stored
				// twice.
				boolean issame=false;
				   if(!edit_content.getText().toString().equals("")){
					   for (int i = 0; i < list_history.size(); i++) {
						   if(edit_content.getText().toString().equals(list_history.get(i))){
							   issame=true;
						   }
					   }
					   if(!issame){
						   // Below the cap the term is simply appended and the whole string
						   // written back.
						   if(list_history.size()<historynumber){ 
							   str_historyword=str_historyword+edit_content.getText().toString()+",";
							   setting.edit().putString(HISTORYWORD, str_historyword).commit();  
						   }else{
							   // 历史记录已满：去掉最早的一条，追加本次输入
							   String[] terms=str_historyword.split(",");
							   // Example with ten stored terms "a,...,j,": split yields ten
							   // entries (the trailing empty one is dropped). Index 0, the oldest,
							   // is skipped, indexes 1 to 9 are kept, and at i equal to the length
							   // the new input is added, leaving ten terms.
							   for (int i = 0; i <=terms.length; i++) {
								   if(i==terms.length){
										list_content.add(edit_content.getText().toString());
								   }else if(i>0){
									   list_content.add(terms[i]);
								   }
							   }
							   str_historyword="";
							   for (int i = 0; i < list_content.size(); i++) {
								   str_historyword=str_historyword+list_content.get(i)+",";
							   }
							   setting.edit().putString(HISTORYWORD, str_historyword).commit();   
						   }
					   }
				   }
		   
				 // The search runs whether or not the text was stored, including when the text is
				 // empty; "input" carries the raw text alongside the bundle.
				 Intent i=new Intent();
				    Bundle bd = new Bundle();
				    String input=edit_content.getText().toString();
					bd.putString("senddate", edit_content.getText().toString()
							+ "," + 0);
					i.putExtra("date", bd);
					i.putExtra("input", input);
					i.setClass(HotSearch.this,ContentList.class);
					startActivity(i); 
			}
		});
		edit_content = (EditText) findViewById(R.id.edit_content);
		edit_content.setTypeface(IApplication.typeFace);
		edit_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				// The clear icon is shown only while the box holds text.
				if (s.length() > 0) {
					img_delete.setVisibility(View.VISIBLE);
				} else {
					img_delete.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		img_delete = (ImageView) findViewById(R.id.img_delete);
		img_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				edit_content.setText("");
			}
		});
   }
	private void loaddata() {
		// The dialog stays up until the handler dismisses it, after the worker thread has
		// finished.
		sfpd = SFProgrssDialog.showdialog(HotSearch.this, "");
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The network call runs off the main thread. list is read only after message 0
				// reaches the handler, so it is set by then.
				list = new ServiceJson(HotSearch.this).getHotSearchDate();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	private void loadhistory(){
		// An empty stored value is skipped, because "".split(",") would yield one empty term and
		// create a blank chip.
		if(!setting.getString(HISTORYWORD, "").equals("")){
			str_historyword=setting.getString(HISTORYWORD, "");
			Log.d("====str_historyword===", str_historyword);
			String[] terms=str_historyword.split(",");
			for (int i = 0; i < terms.length; i++) {
				list_history.add(terms[i]);
			}
		}
		MarginLayoutParams lp = new MarginLayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin =10;
		lp.rightMargin =10;
		lp.topMargin = 10;
		lp.bottomMargin =10;
		
		for (int i = 0; i < list_history.size(); i++) {
			// The final copy of the index lets each click listener open the term it was built for.
			final int k=i;
			TextView view = new TextView(HotSearch.this);
			view.setText(list_history.get(k));
			view.setTextColor(Color.BLACK);
			view.setTypeface(IApplication.typeFace);
			view.setBackgroundResource(R.drawable.tv_select_false); 
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i=new Intent(HotSearch.this,ContentList.class);
					Bundle bd = new Bundle();
					bd.putString("senddate", list_history.get(k).toString() + "," + 0);
					i.putExtra("date", bd);
					startActivity(i); 
				}
			});
			mFlowLayout2.addView(view, lp);
		}
	}
	
	/**
	 * Called only from the handler after a successful response, so list is filled here.
	 */
	private void createview() {
		mFlowLayout = (XCFlowLayout) findViewById(R.id.flowlayout);
		MarginLayoutParams lp = new MarginLayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin =10;
		lp.rightMargin =10;
		lp.topMargin = 10;
		lp.bottomMargin =10;

		for (int i = 0; i < list.size(); i++) {
			final int k=i;
			TextView view = new TextView(HotSearch.this);
			view.setText(list.get(i).getTitle());
			view.setTextColor(Color.BLACK);
			view.setTypeface(IApplication.typeFace);
			view.setBackgroundResource(R.drawable.tv_select_false); 
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i=new Intent(HotSearch.this,ContentList.class);
					Bundle bd = new Bundle();
					bd.putString("senddate", list.get(k).getTitle().toString() + "," + 0);
					i.putExtra("date", bd);
					startActivity(i); 
				}
			});
			mFlowLayout.addView(view, lp);
		}

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				sfpd.dismiss();
				// Success is decided by the status of the first entry; on failure that entry's
				// message is shown and no hot terms are drawn.
				if (list.get(0).getStatus().equals("true")) {
					createview();
				} else {
					Toast.makeText(HotSearch.this, list.get(0).getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 把Dp转换成Px
	 */
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 3 dp at density 1.5
		// gives 4.5 + 0.5 = 5 px.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 把Px转换成Dp
	 */
	public int Px2Dp(Context context, float px) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse, e.g. 5 px at density 1.5 gives about 3.33 + 0.5, cast to 3 dp.
		return (int) (px / scale + 0.5f);
	}

}
