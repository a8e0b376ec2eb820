/*
 * Lists the member's delivery addresses and lets them add, edit, delete or pick one. Every
 * onResume reloads the list on a worker thread into the shared list field, and handler message 0
 * rebuilds one MyAddressItem row per entry in ly. Deleting an address runs on another thread, and
 * message 1 reloads the list on success. When IApplication.ischoseaddress or ischoseaddressP is
 * set, tapping a row returns that address to the caller with result code 3 or 1 and clears the
 * flag.
 */
package com.example.winequickdelivery.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.MyAddressItem;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.mode.SelectAddessMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;

import java.util.List;

/**
 * 收货地址界面
 * 
 */
@SuppressLint("HandlerLeak")
public class TakeDeliveryAddress extends Activity {

	private Button btn_add;
	private LinearLayout ly;
	/**
	 * Filled by the worker in loadpic; the status of its first entry tells whether the entries are
	 * addresses or whether that entry only carries a message.
	 */
	private List<SelectAddessMode> list;
	public static String strjson = "";
	private SFProgrssDialog sfpd;
	private ImageView imageView1;
	/**
	 * Outcome of a delete, read by message 1; the literal "true" means success.
	 */
	private String str_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		setContentView(R.layout.takedeliveryaddress);
		createview();
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();

			}
		});

	}

	@Override
	public void onBackPressed() {
		// A single entry reading "暂无收货地址" means the member has no address; the caller then gets
		// result code 3 with that text under "message".
		if (list != null && list.size() == 1) {
			if (list.get(0).getMessage().equals("暂无收货地址")) {
				Intent mIntent = new Intent();
				mIntent.putExtra("message", "暂无收货地址");
				setResult(3, mIntent);
			}
		}
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		// Runs on each return to the screen, so addresses added in AddNewAddress or changed in
		// EditAddress show up.
		checkinternet();
		super.onResume();
	}

	private void checkinternet() {// 检测网络

		if (IF_Net.checkNet(TakeDeliveryAddress.this)) {

			loadpic();
		} else {
			Toast.makeText(TakeDeliveryAddress.this, "未检测到网络", Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void loadpic() {// 加载界面数据
		// Kept in sfpd so that the handler can dismiss it once the worker's message arrives.
		sfpd = SFProgrssDialog.showdialog(TakeDeliveryAddress.this, "");
		new Thread(new Runnable() {

			@Override
			public void run() {

				list = new ServiceJson(TakeDeliveryAddress.this)
						.selectAddress(IApplication.memberId);
				handler.sendEmptyMessage(0);
			}
		}).start();

	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 0:
				sfpd.dismiss();
				// Clears the previous rows, since every reload adds all of them again.
				ly.removeAllViews();
				if (list.get(0).getStatus().equals("true")) {
					// mode is final so that each row's listeners keep their own address.
					for (final SelectAddessMode mode : list) {
						final MyAddressItem mai = new MyAddressItem(
								TakeDeliveryAddress.this, 
								mode.getConsignee(),
								mode.getPhone(),
								mode.getSiteName(),
								mode.getIsDefault(),
								mode.getTitle(),
								mode.getDetailedAdds());
						ly.addView(mai);
						
						mai.getTv_delete().setOnClickListener(
								new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										sfpd = SFProgrssDialog.showdialog(
												TakeDeliveryAddress.this, "");
										new Thread(new Runnable() {

											@Override
											public void run() {

												// Uses the row's receiptsiteId; the result goes back
												// to the main thread through message 1.
												str_result = new ServiceJson(
														TakeDeliveryAddress.this)
														.deleteAddress(mode.getReceiptsiteId());
												handler.sendEmptyMessage(1);
											}
										}).start();
									}
								});
						mai.getTv_edit().setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(TakeDeliveryAddress.this, EditAddress.class);
								Bundle mBundle = new Bundle();
								// EditAddress receives the whole address object under the key
								// "list".
								mBundle.putSerializable("list", mode);
								intent.putExtras(mBundle);
								startActivity(intent);
							}
						});
						mai.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// Set by a screen that wants an address back: result code 3
								// carries siteName plus detailedAdds as one string, and the flag
								// is cleared so that a later plain visit only manages addresses.
								if (IApplication.ischoseaddress) {
									IApplication.ischoseaddress = false;
									Intent mIntent = new Intent();
									mIntent.putExtra("name",
											mode.getConsignee());
									mIntent.putExtra("phone", mode.getPhone());
									mIntent.putExtra("address",
											mode.getSiteName()
													+ mode.getDetailedAdds());
									mIntent.putExtra("siteid",
											mode.getReceiptsiteId());
									setResult(3, mIntent);
									finish();
								}
								// The other picking mode returns code 1 and builds the address
								// from province, city, district and siteName instead.
								if (IApplication.ischoseaddressP) {
									Intent mIntent = new Intent();
									mIntent.putExtra("name",
											mode.getConsignee());
									mIntent.putExtra("phone", mode.getPhone());
									mIntent.putExtra("address",
											mode.getProvince() + mode.getCity()
													+ mode.getDistrict()
													+ mode.getSiteName());
									mIntent.putExtra("siteid",
											mode.getReceiptsiteId());
									setResult(1, mIntent);
									finish();
									IApplication.ischoseaddressP = false;
									finish();
								}
							}
						});
					}
				} else {
					Toast.makeText(TakeDeliveryAddress.this,
							list.get(0).getMessage(), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 1:
				sfpd.dismiss();
				if (str_result.equals("true")) {
					Toast.makeText(TakeDeliveryAddress.this, "删除成功",
							Toast.LENGTH_SHORT).show();
					// A successful delete reloads the list from the server rather than removing
					// the row locally.
					checkinternet();
				} else {
					Toast.makeText(TakeDeliveryAddress.this, "删除失败",
							Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}

		};
	};

	private void createview() {
		ly = (LinearLayout) findViewById(R.id.ly);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setTypeface(IApplication.typeFace);
		btn_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(TakeDeliveryAddress.this,
						AddNewAddress.class));
			}
		});
	}

}
