/*
 * Lets a member choose quantities of their stored wine items and request delivery of them to a
 * chosen address. After a network check, a background thread fetches the stored items and posts
 * message 0 to the handler. The handler builds one row per item, each with minus and plus
 * counters, only when the first result's status is "true". Tapping the address block opens an
 * address picker, and its result fills the name, phone and address labels and siteId. The send
 * button collects the non-zero counts and their store ids into comma-terminated strings and shows
 * a confirm dialog; on confirm a second thread submits them and posts message 1.
 */
package com.example.winequickdelivery.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.MySaveWineDialog;
import com.example.winequickdelivery.custom.MySaveWineItem;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.mode.MySaveWineMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the lint warning raised by the anonymous Handler subclass assigned to the handler
 * field.
 */
@SuppressLint("HandlerLeak")
public class MySaveWine extends BaseActivity {
	private LinearLayout ly_allview;
	private ImageView imageView1;// 后退按钮

	/**
	 * Empty means no address has been picked yet; the send button refuses to proceed until
	 * onActivityResult fills it.
	 */
	private String siteId = ""; // 配送地址ID
	private String goodsNum = ""; // 配送商品数量
	/**
	 * Written by the send thread and read by handler case 1, where only the exact text "true"
	 * counts as success.
	 */
	private String str_result = "";

	/**
	 * list_tv, list_id and list_title are parallel lists: createView appends to all three
	 * together, so index i in each refers to the same item row.
	 */
	private List<TextView> list_tv = new ArrayList<TextView>();
	private List<String> list_id = new ArrayList<String>();
	private List<String> list_title = new ArrayList<String>();
	/**
	 * Holds "titlexcount" lines for the confirm dialog; it is cleared and rebuilt on every send
	 * click.
	 */
	private List<String> list_goodslist = new ArrayList<String>();
	/**
	 * Screen width divided by 1.2, truncated; for example a 1080 px wide screen gives 900.
	 */
	public int dialogwidth = 0;
	private MySaveWineDialog mswd;
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_address;

	/**
	 * Filled by the loader thread; the handler reads the status and message of the whole response
	 * from its first element.
	 */
	private List<MySaveWineMode> list;
	private LinearLayout addview;
	private String storeId = "";
	private Button btn_send;

	private SFProgrssDialog sfpd;
	private LinearLayout ly_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mysavewine);
		ly_allview = (LinearLayout) findViewById(R.id.ly_allview);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		checkinternet();
	}

	@Override
	protected void onResume() {
		// Clears the flag that the address block sets just before opening the picker, so it is not
		// left set after coming back here.
		if (IApplication.ischoseaddressP) {
			IApplication.ischoseaddressP = false;
		}
		super.onResume();
	}

	private void checkinternet() {
		if (IF_Net.checkNet(this)) {
			loadpic();
		} else {
			Toast.makeText(MySaveWine.this, "未检测到网络", Toast.LENGTH_SHORT).show();
		}
	}

	private void loadpic() {
		// The progress dialog stays up until handler case 0 dismisses it.
		sfpd = SFProgrssDialog.showdialog(this, "");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network call runs off the UI thread, and the message hands control back to
				// the handler, which runs on the main thread where views can be changed.
				list = new ServiceJson(MySaveWine.this)
						.getMySaveWineDate(IApplication.memberId);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void createView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		dialogwidth = (int) (dm.widthPixels / 1.2);
		addview = (LinearLayout) findViewById(R.id.addview);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setTypeface(IApplication.typeFace);

		ly_address = (LinearLayout) findViewById(R.id.ly_address);

		for (final MySaveWineMode mode : list) {
			final MySaveWineItem mswi = new MySaveWineItem(this,
					mode.getPic(), mode.getTitle(), mode.getDepict(),
					mode.getAddTime(), mode.getGoodsNum());
			list_tv.add(mswi.getTv_num());
			list_id.add(mode.getStoreId());
			list_title.add(mode.getTitle());

			mswi.getMinute().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The row's label is the only place the chosen quantity is kept, so it is
					// parsed back from its text; the minus button stops at 0.
					int number = Integer.valueOf(mswi.getTv_num().getText()
							.toString());
					if (number > 0) {
						number--;
						mswi.getTv_num().setText("" + number);
					}
				}
			});
			mswi.getPlus().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					TextView tv = mswi.getTv_num();
					int number = Integer.valueOf(tv.getText().toString());
					// Plus only increments while the count is below the stored quantity; with 3
					// stored, taps go 0, 1, 2, 3 and further taps do nothing.
					if (number < Integer.valueOf(mode.getGoodsNum())
							&& number > -1) {
						number++;
						mswi.getTv_num().setText("" + number);
					}
				}
			});
			addview.addView(mswi);
		}

		btn_send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!siteId.equals("")) {
					// Resets the accumulators so that a repeated click does not append to the
					// previous attempt.
					goodsNum = ""; // 配送商品数量
					storeId = "";
					list_goodslist.clear();
					for (int i = 0; i < list_tv.size(); i++) {
						// Only rows with a count above zero are included; counts 2, 0, 1 with ids
						// A, B, C give goodsNum "2,1," and storeId "A,C,", keeping the trailing
						// comma.
						if (Integer.valueOf(list_tv.get(i).getText().toString()) > 0) {
							goodsNum += list_tv.get(i).getText().toString()
									+ ",";
							storeId += list_id.get(i) + ",";
							list_goodslist.add(list_title.get(i) + "x"
									+ list_tv.get(i).getText().toString());
						}
					}
					// An empty goodsNum here means every count was zero.
					if (!goodsNum.equals("")) {
						cratedialog();
					} else {
						Toast.makeText(MySaveWine.this, "配酒数量不能为0",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(MySaveWine.this, "请选择配送地址!",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		ly_address.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				IApplication.ischoseaddressP = true;
				Intent intent = new Intent(MySaveWine.this, TakeDeliveryAddress.class);
				// Request code 1; onActivityResult accepts the result only when the result code is
				// also 1.
				startActivityForResult(intent, 1);
			}
		});
	}

	private void cratedialog() {
		mswd = new MySaveWineDialog(this, R.style.dialog, tv_name.getText()
				.toString(), tv_phone.getText().toString(), list_goodslist,
				dialogwidth, tv_address.getText().toString());
		mswd.show();
		mswd.getBtn_sure().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog is dismissed before the network check, so it closes whether or not
				// the request is sent.
				mswd.dismiss();
				if (IF_Net.checkNet(MySaveWine.this)) {
					sfpd = SFProgrssDialog.showdialog(MySaveWine.this, "");
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Sends the storeId and goodsNum strings built by the most recent send
							// click.
							str_result = new ServiceJson(MySaveWine.this)
									.SendWine(IApplication.memberId, storeId,
											goodsNum, siteId);
							handler.sendEmptyMessage(1);
						}

					}).start();
				} else {
					Toast.makeText(MySaveWine.this, "未检测到网络",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		mswd.getBtn_cancel().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mswd.dismiss();
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 marks the end of the item load, and what 1 marks the end of a send.
			switch (msg.what) {
			case 0:
				sfpd.dismiss();
				// The first element's status decides the whole screen: on failure the layout is
				// hidden and no rows are built, while the server message is shown in both cases.
				if (list.get(0).getStatus().equals("true")) {
					ly_allview.setVisibility(View.VISIBLE);
					createView();
				} else {
					ly_allview.setVisibility(View.INVISIBLE);
				}
				Toast.makeText(MySaveWine.this, list.get(0).getMessage(),
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				sfpd.dismiss();
				if (str_result.equals("true")) {
					// A successful send closes this screen.
					finish();
					Toast.makeText(MySaveWine.this, "配送成功", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(MySaveWine.this, "配送失败", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
		}
	};

	// 接收到添加地址的数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// The picker has to return result code 1, matching the request code, for its data to
			// be used.
			if (requestCode == resultCode) {
				switch (requestCode) {
				case 1:
					String name = data.getStringExtra("name");
					String phone = data.getStringExtra("phone");
					String address = data.getStringExtra("address");
					String siteid = data.getStringExtra("siteid");

					tv_name.setText(name);
					tv_phone.setText(phone);
					tv_address.setText(address);
					// Setting siteId is what lets the send button go past its address check.
					siteId = siteid;
					break;
				}
			}
		}
	}

}
