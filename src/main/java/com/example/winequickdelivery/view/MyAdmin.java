/*
 * Shows the member's profile and links to the screens that change it. Each time the screen
 * resumes, a new thread fetches the profile for IApplication.memberId and hands it to the handler
 * in the message. The handler keeps it in mode, copies the two mobile numbers to the static fields
 * and fills the views. The profile rows open their edit screens through open, which passes the
 * current values in a "date" bundle; the level, points and stored-wine rows open their screens
 * directly.
 */
package com.example.winequickdelivery.view;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.example.winequickdelivery.imagecache.ImageLoader;
import com.example.winequickdelivery.mode.MyAdminMode;
import com.example.winequickdelivery.ope.json.ServiceJson;

/**
 * 我的账户: the member's profile, whose parts open their own screens (nickname, real name, sex,
 * birthday, account safety), and the member's level, points shop and stored wine.
 */
@SuppressLint("HandlerLeak")
public class MyAdmin extends BaseActivity {
	// 绑定的手机号与备用手机号, read by MyPhone and BxPhone
	public static String mobile = "";
	public static String bxmobile = "";

	private ImageView imageView1, img_pic;
	private TextView tv_name, tv_realname, tv_sex, tv_birth, tv_mobile;
	/**
	 * Null until the first successful fetch; a failed fetch leaves the previous profile in place.
	 */
	private MyAdminMode mode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myadmin);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		img_pic = (ImageView) findViewById(R.id.img_pic);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_realname = (TextView) findViewById(R.id.tv_realname);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_birth = (TextView) findViewById(R.id.tv_birth);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		imageView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.ly_name).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each edit screen for a single field reads its current value under the key
				// "name".
				open(UpdateName.class, "name", mode.getName());
			}
		});
		findViewById(R.id.ly_realname).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(UpdateRealName.class, "name", mode.getRealName());
			}
		});
		findViewById(R.id.ly_sex).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(UpdateSex.class, "name", mode.getSex());
			}
		});
		findViewById(R.id.ly_birth).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(UpdateBirth.class, "name", mode.getBirthday());
			}
		});
		findViewById(R.id.ly_safe).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Five name-value pairs, so the bundle holds mobile, ispwd, phone, alternateMobile
				// and boundphone.
				open(AdminSafe.class, "mobile", mode.getMobile(), "ispwd", mode.getIspwd(), "phone",
						mode.getPhone(), "alternateMobile", mode.getAlternateMobile(), "boundphone",
						mode.getBoundphone());
			}
		});
		findViewById(R.id.ly_grade).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyAdmin.this, MyGrade.class));
			}
		});
		findViewById(R.id.ly_integral).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyAdmin.this, IntegralShopping.class));
			}
		});
		findViewById(R.id.ly_savewine).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyAdmin.this, MySaveWine.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到本页都重新读取, so that a changed value shows
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network call runs here, off the main thread; views are touched only in the
				// handler, which gets the result as msg.obj.
				MyAdminMode result = new ServiceJson(MyAdmin.this).getMyAdminDate(IApplication.memberId);
				handler.obtainMessage(0, result).sendToTarget();
			}
		}).start();
	}

	/** Opens the screen with a "date" bundle of the given names and values, once the profile is read. */
	private void open(Class<?> screen, String... date) {
		// Taps before the first profile arrives do nothing, since there are no values to pass.
		if (mode == null) {
			return;
		}
		Bundle bd = new Bundle();
		// date holds name, value, name, value…; an odd count would read past its end. For example
		// open(UpdateSex.class, "name", "1") puts name = "1".
		for (int i = 0; i < date.length; i += 2) {
			bd.putString(date[i], date[i + 1]);
		}
		Intent intent = new Intent(this, screen);
		intent.putExtra("date", bd);
		startActivity(intent);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			MyAdminMode result = (MyAdminMode) msg.obj;
			if (!result.getStatus().equals("true")) {
				Toast.makeText(MyAdmin.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				return;
			}
			mode = result;
			// Updated only on success, so MyPhone and BxPhone see the numbers of the last profile
			// read.
			mobile = mode.getMobile();
			bxmobile = mode.getAlternateMobile();
			tv_name.setText(mode.getName());
			tv_realname.setText(mode.getRealName());
			// Sex code "1" shows 男, "2" shows 女 and anything else 保密.
			tv_sex.setText(mode.getSex().equals("1") ? "男" : mode.getSex().equals("2") ? "女" : "保密");
			tv_birth.setText(mode.getBirthday());
			tv_mobile.setText(mode.getMobile());
			new ImageLoader(MyAdmin.this).DisplayImage(mode.getPic(), img_pic);
		}
	};
}
