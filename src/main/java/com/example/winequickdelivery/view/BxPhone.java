/*
 * Lets the user submit a mobile number for the current member and hands it back to the launching
 * screen. The field is prefilled from MyAdmin.bxmobile. A click checks that the field is non-empty
 * and that a network is present, then a worker thread calls ServiceJson.bxphone and posts message
 * 0. The handler dismisses the progress dialog and either returns the number or shows the server
 * message. The worker thread sets bm and the click sets sfpd, and the handler reads both.
 */
package com.example.winequickdelivery.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.mode.BaseMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;

public class BxPhone extends Activity {
	
	private SFProgrssDialog sfpd;
	private BaseMode bm;
	private EditText edit_id;
	private Button btn_register;
	int requestCode=5;
	/**
	 * Runs on the main thread after the worker has stored bm, so the reply and the views are only
	 * touched here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				sfpd.dismiss();
				if (bm.getStatus().equals("true")) {
					// The launching intent is reused as the result, with the entered number under
					// "mobile" and result code 2042.
					setResult(2042,getIntent().putExtra("mobile", edit_id.getText().toString()));
					finish();
					Toast.makeText(BxPhone.this, bm.getMessage(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(BxPhone.this, bm.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bxphone);
		createView();
	}

	private void createView() {
		edit_id = (EditText) findViewById(R.id.edit_id);
		edit_id.setText(MyAdmin.bxmobile);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only an empty field is rejected, so a number made of spaces still goes to the
				// server.
				if (edit_id.getText().toString().equals("")) {
					Toast.makeText(BxPhone.this, "请填写手机号",
							Toast.LENGTH_SHORT).show();
				} else if (IF_Net.checkNet(BxPhone.this)) {
					// The dialog is stored before the thread starts so that handler case 0 can
					// dismiss it.
					sfpd = SFProgrssDialog.showdialog(BxPhone.this, "提交中....");
					new Thread(new Runnable() {
						public void run() {
							ServiceJson sj = new ServiceJson(BxPhone.this);
							bm = sj
									.bxphone(IApplication.memberId, edit_id
											.getText().toString());
							handler.sendEmptyMessage(0);
						}
					}).start();
				} else {
					Toast.makeText(BxPhone.this, "未检测到网络",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void goback(View v) {
		finish();
	}

}
