/*
 * Lets the user choose a delivery kind and returns it to the caller with result code 4. The "date"
 * bundle carries "content" as "siteId,kind" and a "bounsid". Kind "0", "1" or "2" preselects a
 * radio button and sets isSpecialCar to "1", "2" or "3". loaddata fetches logistics data for the
 * current kind on a worker thread, and handler case 0 stores logisticsId, freight and secondDay.
 * lastSure returns at once for kinds 1 and 3. For kind 2 it first fetches send times into a dialog
 * (case 1), and getsendtime then returns the chosen time.
 */
package com.example.winequickdelivery.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.ChoseSendTimeDialog;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.mode.ChoseSendTime;
import com.example.winequickdelivery.mode.LogisticsMode;
import com.example.winequickdelivery.ope.json.ServiceJson;

import java.util.List;

public class ChooseSendKind extends BaseActivity {
	private Button btn_sure;
	private String kind;
	/**
	 * Default only: crateView overwrites it from the passed kind before the first fetch.
	 */
	private String isSpecialCar = "1";
	private String logisticsId = "";
	private String freight = "";
	private RadioGroup radio;
	private RadioButton radio_1, radio_2, radio_3;
	private int dialogwidth = 0;
	private SFProgrssDialog sfpd;
	private ChoseSendTimeDialog dialog;
	private LogisticsMode lm;
	private List<ChoseSendTime> list;
	private TextView tv_dect;
	private String str_sendtime = "";
	private String bounsid = "";
	/**
	 * Keeps the server message from also showing as a toast on the first load. Later reloads,
	 * started by radio changes, do show it.
	 */
	private boolean isFirst = true;
	/**
	 * Filled by each successful logistics load. It is passed both to the send-time dialog and back
	 * to the caller.
	 */
	private int secondDay = 0;

	private ChoseSendTimeDialog.DialogListener listener;
	private String siteId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choosesendkind);
		// Order matters: getdata supplies kind for crateView, and crateView binds btn_sure and
		// tv_dect before loaddata's reply reaches the handler.
		getdata();
		crateView();
		loaddata();
	}

	private void getdata() {
		Bundle bun = getIntent().getBundleExtra("date");
		String content = bun.getString("content");
		bounsid = bun.getString("bounsid");
		// content must hold at least one comma; for example "12,1" gives siteId "12" and kind "1",
		// which selects radio_2.
		String[] parts = content.split(",");
		siteId = parts[0];
		kind = parts[1];
		Log.d("isSpecialCar", isSpecialCar);
	}

	private void loaddata() {
		sfpd = SFProgrssDialog.showdialog(this, "");
		new Thread(new Runnable() {
			public void run() {
				ServiceJson sj = new ServiceJson(ChooseSendKind.this);
				lm = sj
						.logios(IApplication.memberId, siteId, isSpecialCar,bounsid);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				sfpd.dismiss();
				// On failure the confirm button is hidden and the server message replaces the
				// description. The values from the last successful load stay in the fields.
				if (lm.getStatus().equals("true")) {
					btn_sure.setVisibility(View.VISIBLE);
					tv_dect.setText(lm.getDepict());
					logisticsId = lm.getLogisticsId();
					freight = lm.getFreight();
					secondDay = lm.getSecondDay();
				} else {
					btn_sure.setVisibility(View.INVISIBLE);
					tv_dect.setText(lm.getMessage());
				}
				if (!isFirst)
					Toast.makeText(ChooseSendKind.this, lm.getMessage(),
							Toast.LENGTH_SHORT).show();
				isFirst = false;
				break;
			case 1:
				// 判断数组中返回内容
				sfpd.dismiss();
				// Only the first element's status is checked, so the send-time reply is expected
				// to have at least one entry.
				if (list.get(0).getStatus().equals("true")) {
					dialog = new ChoseSendTimeDialog(ChooseSendKind.this,
							R.style.dialog, dialogwidth, list, listener,
							secondDay);
					dialog.setCanceledOnTouchOutside(true);
					dialog.setCancelable(true);
					dialog.show();
				} else {
					Toast.makeText(ChooseSendKind.this,
							list.get(0).getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Returns the same extras as lastSure, plus the chosen deliveryTime and secondDay, and closes
	 * the screen.
	 */
	public void getsendtime(String sendtiem) {
		str_sendtime = sendtiem;
		Intent mIntent = new Intent();
		mIntent.putExtra("logisticsId", logisticsId);
		mIntent.putExtra("isSpecialCar", isSpecialCar);
		mIntent.putExtra("freight", freight);
		mIntent.putExtra("deliveryTime", str_sendtime);
		mIntent.putExtra("secondDay", secondDay);
		ChooseSendKind.this.setResult(4, mIntent);
		ChooseSendKind.this.finish();
	}

	private void crateView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The dialog takes two thirds of the screen width; for example, 1080 pixels gives 720.
		dialogwidth = (int) (dm.widthPixels / 1.5);
		radio = (RadioGroup) findViewById(R.id.radio);
		radio_1 = (RadioButton) findViewById(R.id.radio_1);
		radio_2 = (RadioButton) findViewById(R.id.radio_2);
		radio_3 = (RadioButton) findViewById(R.id.radio_3);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		tv_dect = (TextView) findViewById(R.id.tv_dect);
		radio_1.setTypeface(IApplication.typeFace);
		radio_2.setTypeface(IApplication.typeFace);
		radio_3.setTypeface(IApplication.typeFace);

		if (kind.equals("0")) {
			radio_1.setChecked(true);
			isSpecialCar = "1";
		} else if (kind.equals("1")) {
			radio_2.setChecked(true);
			isSpecialCar = "2";
		} else if (kind.equals("2")) {
			radio_3.setChecked(true);
			isSpecialCar = "3";
		} else {
			// An unknown kind leaves no button checked, and lastSure refuses to continue until a
			// radio button is picked.
			isSpecialCar = "";
		}

		// Registered after the initial setChecked call, so the preselection does not trigger a
		// second fetch. Each later change refetches logistics data for the new kind.
		radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_1:
					isSpecialCar = "1";
					loaddata();
					break;
				case R.id.radio_2:
					isSpecialCar = "2";
					loaddata();
					break;
				case R.id.radio_3:
					isSpecialCar = "3";
					loaddata();
					break;
				default:
					break;
				}
			}
		});

	}

	public void goup(View v) {
		finish();
	}

	public void lastSure(View v) {
		// The empty value comes only from an unknown passed kind.
		if (!isSpecialCar.equals("")) {
			if (isSpecialCar.equals("1")) {
				Intent mIntent = new Intent();
				mIntent.putExtra("logisticsId", "" + logisticsId);
				mIntent.putExtra("isSpecialCar", isSpecialCar);
				mIntent.putExtra("freight", freight);
				mIntent.putExtra("deliveryTime", "");
				Log.d("logisticsId", "logisticsId/" + logisticsId);
				ChooseSendKind.this.setResult(4, mIntent);
				ChooseSendKind.this.finish();
			} else if (isSpecialCar.equals("2")) {

				// Kind 2 needs a delivery time, so the result is sent from getsendtime once a time
				// is chosen.
				sfpd = SFProgrssDialog.showdialog(this, "");
				new Thread(new Runnable() {
					public void run() {
						ServiceJson sj = new ServiceJson(ChooseSendKind.this);
						list = sj.getsendtime();
						handler.sendEmptyMessage(1);
					}
				}).start();

			} else if ("3".equals(isSpecialCar)) {

				Intent mIntent = new Intent();
				mIntent.putExtra("logisticsId", "" + logisticsId);
				mIntent.putExtra("isSpecialCar", "3");
				mIntent.putExtra("freight", freight);
				mIntent.putExtra("deliveryTime", "");
				Log.d("logisticsId", "logisticsId/" + logisticsId);
				ChooseSendKind.this.setResult(4, mIntent);
				ChooseSendKind.this.finish();
			}
		} else {
			Toast.makeText(ChooseSendKind.this, "请选择配送方式", Toast.LENGTH_SHORT)
					.show();
		}
	}

}
