/*
 * Landing screen after a third-party sign-in. It receives the name, picture and open ids in a "bd"
 * bundle and shows the name and avatar. It offers registering through Resgin or binding an
 * existing account through LoginBand, forwarding the same four fields to either. The static
 * issucess flag links it to LoginBand: a successful bind sets it, and when this screen resumes
 * with it set, login repeats the quick login on a background thread. Handler case 2 then stores
 * the member id, clears the flag and closes.
 */
package com.example.winequickdelivery.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.imagecache.ImageLoader;
import com.example.winequickdelivery.mode.LoginMode;
import com.example.winequickdelivery.ope.json.ServiceJson;

public class LhLogin extends BaseActivity {
	private String memberName;
	private String pic;
	private String qqopenid;
	private String openid;
	private ImageView imageView1;
	private ImageView image_photo;
	private Button btn_login;
	private Button btn_gl;
	private ImageLoader il;
	private TextView tv_name;
	/**
	 * Static so LoginBand can set it without a reference to this activity; it is cleared on a
	 * successful login so later resumes don't log in again.
	 */
	public  static boolean issucess=false;
	private SFProgrssDialog sfpd;
	private LoginMode lm_mode;
	private Handler handler=new Handler(){
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			//快速登陆返回结果
			case 2:
				sfpd.dismiss();
				// Logs and toasts the server message before checking the status, so failures are
				// shown too.
				Log.d("返回结果", lm_mode.getMessage());
				Toast.makeText(LhLogin.this, lm_mode.getMessage(), Toast.LENGTH_SHORT).show();
				if(lm_mode.getStatus().equals("true"))
				{
					// The id goes both to memory and to the "memberId" preference; commit writes
					// it synchronously.
					IApplication.memberId=lm_mode.getMemberId();
					IApplication.setting.edit().putString("memberId", lm_mode.getMemberId()).commit();
					issucess=false;
					finish();
				}
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lhlogin);
		createview();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so a login starts then only if a previous bind
		// left the flag set.
		if(issucess)
		{
			login();
		}
	}
	private void login()
	{	
		// A resume while a quick login runs starts another; the first one's dialog goes first, as
		// both answers dismiss only the newest.
		if(sfpd!=null)
		{
			sfpd.dismiss();
		}
		sfpd=SFProgrssDialog.showdialog(LhLogin.this, "请求登录中....");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					 // The first two arguments are passed empty; only the open ids, name and
					 // picture are filled.
					 lm_mode=new ServiceJson(LhLogin.this).Login("", "",openid,qqopenid,memberName,pic);
					handler.sendEmptyMessage(2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}).start();
	}
	private void createview()
	{
		// The ImageLoader is created once per activity instance and reused.
		if(il==null)
		{
			il=new ImageLoader(LhLogin.this);
		}
		// Each field is read from the "bd" bundle, so the starting intent must carry it with these
		// four keys.
		memberName=getIntent().getBundleExtra("bd").getString("name");
		pic=getIntent().getBundleExtra("bd").getString("pic");
		qqopenid=getIntent().getBundleExtra("bd").getString("qqopenid");
		openid=getIntent().getBundleExtra("bd").getString("openid");
		imageView1=(ImageView) findViewById(R.id.imageView1);
		image_photo=(ImageView) findViewById(R.id.image_photo);
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_name.setText(memberName);
		btn_login=(Button) findViewById(R.id.btn_login);
		btn_gl=(Button) findViewById(R.id.btn_gl);
		// The avatar is loaded from the pic value into image_photo.
		il.DisplayImage(pic, image_photo);
		imageView1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//设置字体
		btn_login.setTypeface(IApplication.typeFace);
		btn_gl.setTypeface(IApplication.typeFace);
		btn_login.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(LhLogin.this,Resgin.class);
				Bundle bd=new Bundle();
				bd.putString("openid", openid);
				bd.putString("qqopenid", qqopenid);
				bd.putString("pic", pic);
				bd.putString("name", memberName);
				i.putExtra("bd", bd);
				startActivity(i);
			}
		});
		btn_gl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(LhLogin.this,LoginBand.class);
				Bundle bd=new Bundle();
				bd.putString("pic", pic);
				bd.putString("name", memberName);
				bd.putString("openid", openid);
				bd.putString("qqopenid", qqopenid);
				i.putExtra("bd", bd);
				startActivity(i);
			}
		});
	}

}
