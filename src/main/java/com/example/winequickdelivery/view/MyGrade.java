/*
 * Fetches the member's level with ServiceJson.GetMemberLevelDate on a background thread and shows
 * it once the main-thread handler receives message 0. The worker stores the reply in the mode
 * field before sending the message, so the handler and createView read a filled object. When the
 * status is "true", createView fills a progress bar and a score label and lights the level icons
 * up to the current level. Otherwise the server message is shown as a toast.
 */
package com.example.winequickdelivery.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.mode.MemberLevelMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;

@SuppressLint("HandlerLeak")
public class MyGrade extends BaseActivity {
	private ImageView imageView1,im0,im1,im2,im3,im4,im5,im6;
	private ProgressBar progress_horizontal;
	private TextView tv_jingyan,tv_remark;
	private SFProgrssDialog sfpd;
	/**
	 * Written by the loadpic worker and read on the main thread only after message 0 arrives.
	 */
	private MemberLevelMode mode;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 加载完成
				sfpd.dismiss();
				// Only a reply with status "true" builds the view; any other status leaves the
				// default icons and shows the server's message.
				if(mode.getStatus().equals("true")){
					createView(); 
				}else{
					Toast.makeText(MyGrade.this,mode.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mygrade);
		// The load starts before the back button is wired up, but message 0 is handled only after
		// onCreate returns on the main thread.
		checkinternet();
		imageView1 = (ImageView)findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MyGrade.this.finish();
			}
		});
	}
	private void checkinternet() {
		if (IF_Net.checkNet(MyGrade.this)) {
			loadpic();
		} else {
			Toast.makeText(MyGrade.this, "未检测到网络", Toast.LENGTH_SHORT).show();
		}
	}
	private void loadpic() {
		// The dialog exists only once loadpic runs, which matches the handler, since message 0 is
		// only sent from here.
		sfpd = SFProgrssDialog.showdialog(MyGrade.this,"");
		new Thread(new Runnable() {
			@Override
			public void run() {
				mode = new ServiceJson(MyGrade.this).GetMemberLevelDate(IApplication.memberId);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	private void createView() {
		im0 = (ImageView)findViewById(R.id.im0);
		im1 = (ImageView)findViewById(R.id.im1);
		im2 = (ImageView)findViewById(R.id.im2);
		im3 = (ImageView)findViewById(R.id.im3);
		im4 = (ImageView)findViewById(R.id.im4);
		im5 = (ImageView)findViewById(R.id.im5);
		im6 = (ImageView)findViewById(R.id.im6);
		tv_jingyan = (TextView)findViewById(R.id.tv_jingyan);
		tv_remark = (TextView)findViewById(R.id.tv_remark);
		tv_remark.setText(mode.getRemark());
		progress_horizontal = (ProgressBar)findViewById(R.id.progress_horizontal);
		// Scores arrive as strings and are parsed to ints; for example, nowScore "350" with
		// maxScore "1000" fills the bar to 350 of 1000 and shows "350/1000".
		progress_horizontal.setMax(Integer.valueOf(mode.getMaxScore()));
		progress_horizontal.setProgress(Integer.valueOf(mode.getNowScore()));
		tv_jingyan.setText(mode.getNowScore()+"/"+mode.getMaxScore());
		// 点亮当前等级及以下的等级图标
		switch (Integer.valueOf(mode.getNowLevel())) {
		case 0:
			im0.setImageResource(R.drawable.hyp_zeros);
			break;
		case 1:
			im0.setImageResource(R.drawable.hyp_zeros);
			im1.setImageResource(R.drawable.hyp_ones);
			break;
		case 2:
			im0.setImageResource(R.drawable.hyp_zeros);
			im1.setImageResource(R.drawable.hyp_ones);
			im2.setImageResource(R.drawable.hyp_twos);
			break;
		case 3:
			im0.setImageResource(R.drawable.hyp_zeros);
			im1.setImageResource(R.drawable.hyp_ones);
			im2.setImageResource(R.drawable.hyp_twos);
			im3.setImageResource(R.drawable.hyp_threes);
			break;
		case 4:
			im0.setImageResource(R.drawable.hyp_zeros);
			im1.setImageResource(R.drawable.hyp_ones);
			im2.setImageResource(R.drawable.hyp_twos);
			im3.setImageResource(R.drawable.hyp_threes);
			im4.setImageResource(R.drawable.hyp_fours);
			break;
		case 5:
			im0.setImageResource(R.drawable.hyp_zeros);
			im1.setImageResource(R.drawable.hyp_ones);
			im2.setImageResource(R.drawable.hyp_twos);
			im3.setImageResource(R.drawable.hyp_threes);
			im4.setImageResource(R.drawable.hyp_fours);
			im5.setImageResource(R.drawable.hyp_fives);
			break;
		case 6:
			im0.setImageResource(R.drawable.hyp_zeros);
			im1.setImageResource(R.drawable.hyp_ones);
			im2.setImageResource(R.drawable.hyp_twos);
			im3.setImageResource(R.drawable.hyp_threes);
			im4.setImageResource(R.drawable.hyp_fours);
			im5.setImageResource(R.drawable.hyp_fives);
			im6.setImageResource(R.drawable.hyp_sixs);
			break;

		}
	}
}
