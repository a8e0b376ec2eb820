/*
 * Lets the member set a birthday through a date picker dialog. createView shows a non-cancelable
 * ChoseTimeDialog right away. Confirming formats the chosen date as yyyy-MM-dd and sends it with
 * IApplication.memberId on a worker thread, while cancelling closes the screen. The result is
 * stored in mode, and handler message 0 dismisses the progress dialog, closes the screen and shows
 * the server's message. The text field and confirm button of the reused updatename layout are
 * hidden, though the previous birthday is still prefilled and their text-change logic is still set
 * up.
 */
package com.example.winequickdelivery.view;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.ChoseTimeDialog;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.mode.BaseMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 用户个人信息界面修改生日界面
 * */
public class UpdateBirth extends BaseActivity {

	private Button btn_sure;
	private ImageView imageView1;
	private SFProgrssDialog sfpd;
	private ImageView img_delete_id;
	private EditText edit_name;
	private BaseMode mode;
	/**
	 * Previous birthday passed in by the caller in URL-encoded form; it is "" when none came.
	 */
	private String birth = "";
	private TextView tv_title;
	private ChoseTimeDialog ctd;
	public int dialogwidth = 0;
	public int dialogwidths = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		setContentView(R.layout.updatename);
		getpassdate();
		createView();

	}

	/**
	 * The previous value comes from the "date" bundle's "name" entry. If the bundle is missing,
	 * the exception is caught and birth stays "".
	 */
	private void getpassdate() {

		try {
			birth = (getIntent().getBundleExtra("date")).getString("name");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void createView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Two thirds of the screen width, e.g. a 1080 px wide screen gives 720 for the picker.
		dialogwidth = (int) (dm.widthPixels / 1.5);
		ctd = new ChoseTimeDialog(UpdateBirth.this, R.style.dialogs,
				dialogwidth);
		// Neither touching outside nor the back key closes the picker, so the user must pick a
		// date or cancel, which leaves the screen.
		ctd.setCanceledOnTouchOutside(false);
		ctd.setCancelable(false);
		ctd.show();
		ctd.getBtn_sure().setOnClickListener(new OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				ctd.dismiss();
				Calendar calendar = Calendar.getInstance();
				// DatePicker and Calendar both count months from 0, so the values pass through
				// unchanged: picking 5 January 1990 gives year 1990, month 0 and day 5, which is
				// formatted below as "1990-01-05".
				calendar.set(ctd.getDatePicker().getYear(), ctd.getDatePicker().getMonth(), ctd.getDatePicker().getDayOfMonth());
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				final String dateTime = sdf.format(calendar.getTime());
				if (!dateTime.equals("")) {
					if (IF_Net.checkNet(UpdateBirth.this)) {
						// showdialog is called through the field, but it is the static method that
						// TakeDeliveryAddress calls on the class, so sfpd need not be set yet.
						sfpd = sfpd.showdialog(UpdateBirth.this, "设置中....");
						new Thread(new Runnable() {

							@Override
							public void run() {
								mode = new ServiceJson(UpdateBirth.this)
										.updateUserBir(IApplication.memberId,dateTime);
								handler.sendEmptyMessage(0);
							}
						}).start();
					} else {
						Toast.makeText(UpdateBirth.this, "未检测到网络",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(UpdateBirth.this, "请设置您的生日",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		ctd.getBtn_cancel().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ctd.dismiss();
				finish();
			}
		});
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("设置生日");
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setTypeface(IApplication.typeFace);
		// Hidden along with edit_name below, so the picker is the only visible input on this
		// screen.
		btn_sure.setVisibility(View.GONE);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		img_delete_id = (ImageView) findViewById(R.id.img_delete_id);
		img_delete_id.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				edit_name.setText("");
			}
		});
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_name.setTypeface(IApplication.typeFace);
		edit_name.setVisibility(View.GONE);
		if (!birth.equals("")) {
			// Shown decoded; for example, "1990%2D01%2D05" becomes "1990-01-05".
			edit_name.setText(strToUnicode(birth));
			edit_name.setSelection(strToUnicode(birth).length());
		}
		// Added after the prefill, so that the setText call above does not reach this watcher.
		edit_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any text enables the confirm button with the active background and a white label
				// and shows the clear icon; empty text disables the button, greys the label and
				// hides the icon.
				if (s.toString().length() > 0) {
					img_delete_id.setVisibility(View.VISIBLE);
					btn_sure.setEnabled(true);
					btn_sure.setBackgroundResource(R.drawable.btn_all_sure_concer);
					btn_sure.setTextColor(Color.parseColor("#FFFFFF"));
				} else {
					img_delete_id.setVisibility(View.GONE);
					btn_sure.setEnabled(false);
					btn_sure.setBackgroundResource(R.drawable.btn_all_cancel_concer);
					btn_sure.setTextColor(Color.parseColor("#757574"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		btn_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!edit_name.getText().toString().equals("")) {
					if (IF_Net.checkNet(UpdateBirth.this)) {
						sfpd = sfpd.showdialog(UpdateBirth.this, "修改中....");
						new Thread(new Runnable() {

							@Override
							public void run() {
								// Sends the field text as typed, without reformatting it.
								mode = new ServiceJson(UpdateBirth.this)
										.updateUserBir(IApplication.memberId,
												edit_name.getText().toString());
								handler.sendEmptyMessage(0);
							}
						}).start();
					} else {
						Toast.makeText(UpdateBirth.this, "未检测到网络",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(UpdateBirth.this, "请输入您的生日", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				sfpd.dismiss();
				// Success and failure take the same path: the screen closes and the server's
				// message is shown either way.
				if (mode.getStatus().equals("true")) {
					finish();
					Toast.makeText(UpdateBirth.this, mode.getMessage(),
							Toast.LENGTH_SHORT).show();
				} else {
					finish();
					Toast.makeText(UpdateBirth.this, mode.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	private String strToUnicode(String str) {
		// Stays "" if UTF-8 decoding is reported as unsupported.
		String strUTF = "";
		try {
			strUTF = URLDecoder.decode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return strUTF;
	}

	@Override
	protected void onDestroy() {
		// The picker is this screen's window: it goes with it.
		ctd.dismiss();
		super.onDestroy();
	}

}
