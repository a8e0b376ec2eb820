/*
 * Feedback form: the user types text and picks a category shown in tv_idea, then submits.
 * chosekind opens IdeaDialog, and choseresult writes the chosen text into tv_idea. postidea checks
 * the length and the network, then sends member id, text and category from a worker thread. The
 * handler dismisses the progress dialog and closes the screen when the server reports status
 * "true".
 */
package com.example.winequickdelivery.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.IdeaDialog;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.mode.BaseMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;

public class IdeaReturn extends BaseActivity {
	private EditText edit_content;
	private IdeaDialog dialog;
	public int dialogwidth=0;
	private TextView tv_idea;
	private SFProgrssDialog sfpd;
	private BaseMode bm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ideareturn);
		createView();
	}

	private void createView() {
		edit_content = (EditText) findViewById(R.id.edit_content);
		edit_content.setTypeface(IApplication.typeFace);
		
		//获取屏幕的宽高
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The dialog is two thirds of the screen width, e.g. 1080 px wide gives 720 px.
		dialogwidth=(int)(dm.widthPixels/1.5);
		
		tv_idea = (TextView) findViewById(R.id.tv_idea);
	}

	/**
	 * The public methods taking a View have the signature Android needs to bind them as layout
	 * click handlers.
	 */
	public void goback(View v) {
		finish();
	}

	public void chosekind(View v) {
		dialog = new IdeaDialog(IdeaReturn.this, R.style.dialog,dialogwidth);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	public void choseresult(String result) {
		tv_idea.setText(result);
	}

	public void postidea(View v) {
		   // Together with the next check this accepts 10 to 100 characters inclusive; 9 or 101
		   // characters are rejected with a toast.
		   if( edit_content.getText().toString().length()>9){
			   if( edit_content.getText().toString().length()<101){
				   if (IF_Net.checkNet(IdeaReturn.this)) {
						sfpd=SFProgrssDialog.showdialog(IdeaReturn.this, "提交中....");
						new Thread(new Runnable() {

							@Override
							public void run() {
								// bm is written on the worker thread and read in the handler only
								// after message 0, so it is set when read.
								bm = new ServiceJson(IdeaReturn.this).ideareturn(
										IApplication.memberId, edit_content.getText().toString(), tv_idea.getText().toString());
								handler.sendEmptyMessage(0);
							}
						}).start();
					} else {
						Toast.makeText(IdeaReturn.this, "未检测到网络",
								Toast.LENGTH_SHORT).show();
					}
			   }else{
				   Toast.makeText(IdeaReturn.this, "评论内容不能多于100个字",
							Toast.LENGTH_SHORT).show();
			   }
		   }else{
			   Toast.makeText(IdeaReturn.this, "评论内容不能少于10个字",
						Toast.LENGTH_SHORT).show();
		   }
		}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				sfpd.dismiss();
				// The screen closes only on success; on failure it stays open with the server
				// message so the user can retry.
				if(bm.getStatus().equals("true")){
					IdeaReturn.this.finish();
					Toast.makeText(IdeaReturn.this, bm.getMessage(),
							Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(IdeaReturn.this, bm.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				
				break;

			default:
				break;
			}
		};
	};
}
