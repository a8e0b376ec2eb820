/*
 * Lets the user pick one of three sex options and saves the choice as soon as it is tapped. The
 * current code is read from the intent, all three check marks are hidden, and then the mark for
 * "1", "2" or "3" is shown. Each option's click listener moves the mark with its showCheck method.
 * If the network is available, it shows a progress dialog and calls ServiceJson.updateUserSex with
 * that option's code on a worker thread. The result goes into mode, and message 0 tells handler to
 * dismiss the dialog and show the server's message, closing the screen when the status is "true".
 */
package com.example.winequickdelivery.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.mode.BaseMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UpdateSex extends BaseActivity {
	private ImageView imageView1;
	private TextView tv_title;
	private BaseMode mode;
	private TextView tv_1;
	private TextView tv_2;
	private TextView tv_3;
	private ImageView iv_1;
	private ImageView iv_2;
	private ImageView iv_3;
	private SFProgrssDialog  sfpd;
	/**
	 * Holds the code "1", "2" or "3"; any other value leaves no option marked.
	 */
	private String sex="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.updatesex);
		getpassdate();
		createView();
	}

	private void getpassdate() {

		try {
			// The code is read under the key "name" from the "date" bundle. A missing bundle
			// throws, the exception is caught, and sex stays "".
			sex = this.getIntent().getBundleExtra("date").getString("name");
			System.out.println("name:++++++++++++++++++++"+sex);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void createView() {
		// --Step1:返回与标题
		tv_title = ((TextView) findViewById(R.id.tv_title));
		tv_title.setText("修改性别");
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UpdateSex.this.finish();
			}
		});
		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		iv_1 = (ImageView) findViewById(R.id.imageView_man);
		iv_2 = (ImageView) findViewById(R.id.imageView_women);
		iv_3 = (ImageView) findViewById(R.id.imageView_secret);
		// All three marks are hidden first, so an unknown code leaves none visible and a known
		// code leaves only its own.
		iv_1.setVisibility(View.GONE);
		iv_2.setVisibility(View.GONE);
		iv_3.setVisibility(View.GONE);
		if(sex.equals("1")){
			showCheckOne();
		}else if(sex.equals("2")){
			showCheckTwo();
		}else if(sex.equals("3")){
			showCheckThree();
		}

		tv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The mark moves before the network check, so it changes even when no request is
				// sent.
				showCheckOne();
				if (IF_Net.checkNet(UpdateSex.this)) {
					sfpd = SFProgrssDialog.showdialog(UpdateSex.this, "设置中....");
					new Thread(new Runnable() {

						@Override
						public void run() {
							// Option 1 sends code "1". The three listeners differ only in this
							// code and in which showCheck method they call.
							mode = new ServiceJson(UpdateSex.this).updateUserSex(
									IApplication.memberId,
									"1");
							handler.sendEmptyMessage(0);
						}
					}).start();

				} else {
					Toast.makeText(UpdateSex.this, "未检测到网络",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		tv_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCheckTwo();
				if (IF_Net.checkNet(UpdateSex.this)) {
					sfpd = SFProgrssDialog.showdialog(UpdateSex.this, "设置中....");
					new Thread(new Runnable() {

						@Override
						public void run() {
							mode = new ServiceJson(UpdateSex.this).updateUserSex(
									IApplication.memberId,
									"2");
							handler.sendEmptyMessage(0);
						}
					}).start();

				} else {
					Toast.makeText(UpdateSex.this, "未检测到网络",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		tv_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCheckThree();
				if (IF_Net.checkNet(UpdateSex.this)) {
					sfpd = SFProgrssDialog.showdialog(UpdateSex.this, "设置中....");
					new Thread(new Runnable() {

						@Override
						public void run() {
							mode = new ServiceJson(UpdateSex.this).updateUserSex(
									IApplication.memberId,
									"3");
							handler.sendEmptyMessage(0);
						}
					}).start();

				} else {
					Toast.makeText(UpdateSex.this, "未检测到网络",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Shared by all three options. Each request posts message 0, and that handling reads whatever
	 * mode holds at that moment.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msgs) {
			switch (msgs.what) {

			case 0:
				sfpd.dismiss();
				if (mode.getStatus().equals("true")) {
					UpdateSex.this.finish();
					// Both branches show the text from mode.getMessage(); only success also closes
					// the screen.
					Toast.makeText(UpdateSex.this, mode.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(UpdateSex.this, mode.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	
	/**URL解码(UTF-8)*/
	private String strToUnicode(String str) {
		String strUTF = "";
		try {
			strUTF = URLDecoder.decode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return strUTF;

	}
	/**
	 * Each showCheck method leaves exactly one of iv_1, iv_2 and iv_3 visible, matching codes "1",
	 * "2" and "3".
	 */
	private void showCheckOne(){
		iv_1.setVisibility(View.VISIBLE);
		iv_2.setVisibility(View.GONE);
		iv_3.setVisibility(View.GONE);
	}
	private void showCheckTwo(){
		iv_1.setVisibility(View.GONE);
		iv_2.setVisibility(View.VISIBLE);
		iv_3.setVisibility(View.GONE);
	}
	private void showCheckThree(){
		iv_1.setVisibility(View.GONE);
		iv_2.setVisibility(View.GONE);
		iv_3.setVisibility(View.VISIBLE);
	}
}
