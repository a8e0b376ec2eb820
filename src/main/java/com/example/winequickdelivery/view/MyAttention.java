/*
 * Lists the goods that the current member follows, fetched for IApplication.memberId through
 * ServiceJson.getMyAttentionDate, and opens GoodsDetail for a tapped item. onCreate only finds the
 * container and wires the back image. onResume clears the container and fetches again, so the list
 * is rebuilt each time the screen returns to view. The fetch runs on a worker thread, stores its
 * result in list and posts 0 to handler on the main thread.
 */
package com.example.winequickdelivery.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.ContentListItem;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.mode.GoodsFollowMode;
import com.example.winequickdelivery.mode.ProductListMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;

import java.util.List;

@SuppressLint("HandlerLeak")
public class MyAttention extends BaseActivity {

	private ImageView imageView1;
	private LinearLayout addview;
	private SFProgrssDialog sfpd;
	private GoodsFollowMode gfn;
	private String goodsId;
	private List<ProductListMode> list;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myattention);
		createview();
		imageView1=(ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void onResume() {
		// Cleared before every reload so rows from an earlier visit are not repeated; addview is
		// set in onCreate, which the lifecycle always runs before onResume.
		addview.removeAllViews();
		checkinternet();
		super.onResume();
	}

	private void checkinternet() {
		if (IF_Net.checkNet(this)) {
			loadpic();
		} else {
			Toast.makeText(this, "未检测到网络", Toast.LENGTH_SHORT).show();
		}
	}

	private void loadpic() {
		// A new dialog is made for every load, and handler case 0 dismisses it.
		sfpd = SFProgrssDialog.showdialog(this, "");
		new Thread(new Runnable() {
			public void run() {
		// The worker thread hands its result to handler through the field list.
		list= new ServiceJson(MyAttention.this).getMyAttentionDate(IApplication.memberId);
		handler.sendEmptyMessage(0);
			}
		}).start();

	}

	private void createview() {
		addview=(LinearLayout) findViewById(R.id.addview);
	}

	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				sfpd.dismiss();
				// Success is read only from the first element's status, and that same element
				// carries the message shown on failure.
				if (list.get(0).getStatus().equals("true")) {
					// mode is final so that the click listener below can capture it.
					for(final ProductListMode mode:list){
						ContentListItem cli=new ContentListItem(MyAttention.this,mode.getRdpType(),mode.getPic(), mode.getTitle(), mode.getDepict(), mode.getActivityEndTime(), mode.getDiscount(), mode.getNewPrice(), mode.getPrice(), mode.getStock());
						addview.addView(cli);
						cli.setOnClickListener(new OnClickListener(){
							public void onClick(View v) {
								Intent intent=new Intent(MyAttention.this,GoodsDetail.class);
								Bundle bd=new Bundle();
								// This uses the format that MZ_Detail also sends to GoodsDetail:
								// the url and product id joined by a comma under "id", inside the
								// Bundle stored as extra "date".
								bd.putString("id", mode.getUrl()+","+mode.getProductId());
								intent.putExtra("date",bd);
								startActivity(intent);
							}
						});
					}
				} else {

					Toast.makeText(MyAttention.this, list.get(0).getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		
		}

	};
}
