/*
 * Lets the user edit their name and send it to the server. onCreate reads the current name from
 * the intent, then createView fills the field with its URL-decoded form and wires the listeners. A
 * text watcher shows the clear icon and turns the confirm button on when the field has text, and
 * hides the icon and greys the button out when it is empty. Confirm checks the network, shows a
 * progress dialog and calls ServiceJson.updateUserName on a worker thread. The result is kept in
 * mode and message 0 is posted to handler, which dismisses the dialog and closes the screen when
 * the status is "true".
 */
package com.example.winequickdelivery.view;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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

public class UpdateRealName extends BaseActivity {
	private EditText edit_name;
	private ImageView img_delete_id;
	private ImageView imageView1;
	private Button btn_sure;//确定按钮
	private SFProgrssDialog sfpd;
	private BaseMode mode;
	private TextView tv_title;
	
	/**
	 * Stays "" when reading the extra throws, so createView then leaves the field blank.
	 */
	private String name = "";	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.updatename);
		// Must run before createView, which reads name to prefill the field.
		getpassdate();
		createView();
	}

	private void getpassdate() {

		try {
			// getBundleExtra returns null when there is no "date" bundle; the NullPointerException
			// is caught below and name keeps its default.
			name = this.getIntent().getBundleExtra("date").getString("name");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void createView() {

		// --Step1:创建"标题"
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("修改姓名");

		// --Step1:创建"确定"按钮
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setTypeface(IApplication.typeFace);

		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UpdateRealName.this.finish();
			}
		});
		// --2:删除按钮 的按钮
		img_delete_id = (ImageView) findViewById(R.id.img_delete_id);
		img_delete_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				edit_name.setText("");
			}
		});

		// --3:创建编辑输入
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_name.setTypeface(IApplication.typeFace);//添加字体
		edit_name.setHint("请输入您的真实姓名");
		//填入已设置的姓名
		if(!name.equals("")){
			// The stored name is URL-decoded before display, e.g. "Li+Ming" becomes "Li Ming", and
			// the cursor goes to its end. The watcher is added after this, so this setText does
			// not fire it.
			edit_name.setText(strToUnicode(name));
			edit_name.setSelection(strToUnicode(name).length());
		}

		edit_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any non-empty text, even a single space, turns the button on; only an empty
				// field turns it off.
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
		// --5确定
		btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The click handler checks for empty text again before sending anything.
				if (!edit_name.getText().toString().equals("")) {

					if (IF_Net.checkNet(UpdateRealName.this)) {

						sfpd = SFProgrssDialog.showdialog(UpdateRealName.this, "修改中....");
						new Thread(new Runnable() {

							@Override
							public void run() {
								// Runs off the main thread. The result goes into the shared mode
								// field, which the handler reads only after message 0 arrives.
								mode = new ServiceJson(UpdateRealName.this)
										.updateUserName(IApplication.memberId,
												edit_name.getText().toString());
								handler.sendEmptyMessage(0);
							}
						}).start();

					} else {
						Toast.makeText(UpdateRealName.this, "未检测到网络",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(UpdateRealName.this, "请输入您的姓名",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread and may touch views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msgs) {
			switch (msgs.what) {

			case 0:
				sfpd.dismiss();
				// Only the exact status string "true" counts as success; any other value shows the
				// failure toast and keeps the screen open.
				if (mode.getStatus().equals("true")) {
					UpdateRealName.this.finish();
					Toast.makeText(UpdateRealName.this, "修改成功!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(UpdateRealName.this, "修改失败!", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	/**URL解码(UTF-8)*/
	private String strToUnicode(String str) {
		// Returns "" only when decode throws UnsupportedEncodingException.
		String strUTF = "";
		try {
			strUTF = URLDecoder.decode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return strUTF;

	}
}
