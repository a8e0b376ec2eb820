/*
 * Gift card screen that lists card descriptions and redeems a card. onCreate binds the views
 * first, then checks the network and loads the descriptions on a background thread. That thread
 * posts message 0, and the handler adds one LpCardDesItem per entry. The card number is typed into
 * four fields, and focus moves forward as each one reaches four characters. The submit button
 * joins the four parts, sends them with the password on another thread, and posts message 1. A
 * successful redemption closes the screen.
 */
package com.example.winequickdelivery.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.LpCardDesItem;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.mode.BaseMode;
import com.example.winequickdelivery.mode.LpCardMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;

import java.util.List;

//礼品卡界面
public class LP_Card extends BaseActivity {
	private EditText edit_1;
	private EditText edit_2;
	private EditText edit_3;
	private EditText edit_4;
	private LinearLayout ly_addview;
	private Button btn_post;
	private TextView tv_content;
	private EditText edit_pwd;
	private List<LpCardMode> list;
	private SFProgrssDialog sfpd;
	/**
	 * Runs on the UI thread: case 0 reads the description list, case 1 the redemption result held
	 * in bm.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case 0:
				sfpd.dismiss();
				// Only the first entry's status and message are consulted for the whole list.
				if(list.get(0).getStatus().equals("true"))
				{
					//创建view
					for(LpCardMode mode:list)
					{
						LpCardDesItem lp=new LpCardDesItem(LP_Card.this, mode);
						ly_addview.addView(lp);
					}
				}else
				{
					Toast.makeText(LP_Card.this, list.get(0).getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				sfpd.dismiss();
				Toast.makeText(LP_Card.this, bm.getMessage(), Toast.LENGTH_SHORT).show();
				// The server message is always toasted; the screen finishes only when status is
				// "true".
				if(bm.getStatus().equals("true"))
				{
					finish();
				}
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lp_card);
		// createview must come before checkinternet because the handler adds rows to ly_addview,
		// which createview looks up.
		createview();
		checkinternet();
	}
	//检测网络
	private void checkinternet() {
		if (IF_Net.checkNet(this)) {
			loadpic();
		} else {
			Toast.makeText(this, "未检测到网络", Toast.LENGTH_SHORT).show();
		}
	}
	// 加载数据
	private void loadpic() {
		sfpd = SFProgrssDialog.showdialog(this, "");
		new Thread(new Runnable() {

			@Override
			public void run() {
				list=new ServiceJson(LP_Card.this).looklpintro();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void createview() {
		edit_1=(EditText) findViewById(R.id.edit_1);
		edit_2=(EditText) findViewById(R.id.edit_2);
		edit_3=(EditText) findViewById(R.id.edit_3);
		edit_4=(EditText) findViewById(R.id.edit_4);
		ly_addview=(LinearLayout) findViewById(R.id.ly_addview);
		tv_content=(TextView) findViewById(R.id.tv_content);
		edit_pwd=(EditText) findViewById(R.id.edit_pwd);
		btn_post=(Button) findViewById(R.id.btn_post);	
		//输入监听,输入自动切换edittext
		edit_1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Focus moves only when the field holds exactly four characters, e.g. typing
				// "1234" in edit_1 focuses edit_2; edit_4 has no watcher, so the chain ends there.
				if(edit_1.getText().toString().length()==4)
				{
					edit_2.requestFocus();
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
		edit_2.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(edit_2.getText().toString().length()==4)
				{
					edit_3.requestFocus();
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
		edit_3.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(edit_3.getText().toString().length()==4)
				{
					edit_4.requestFocus();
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
		btn_post.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All four parts must be non-empty before the password is checked; any empty part
				// gives the card number toast. Only emptiness is tested, not length.
				if(!edit_1.getText().toString().equals("")&&!edit_2.getText().toString().equals("")&&!edit_3.getText().toString().equals("")&&!edit_4.getText().toString().equals(""))
				{
					if(!edit_pwd.getText().toString().equals(""))
					{
						sfpd=SFProgrssDialog.showdialog(LP_Card.this, "");
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								// The card number is the four fields joined in order, e.g.
								// "1234"+"5678"+"9012"+"3456" becomes "1234567890123456".
								bm=new ServiceJson(LP_Card.this).giftcard(IApplication.memberId,
										edit_1.getText().toString()+edit_2.getText().toString()+edit_3.getText().toString()+edit_4.getText().toString(), 
										edit_pwd.getText().toString());
								handler.sendEmptyMessage(1);
							}
						}).start();
					}
					else
					{
						Toast.makeText(LP_Card.this, "请填写密码", Toast.LENGTH_SHORT).show();
					}
				}else
				{
					Toast.makeText(LP_Card.this, "请填写卡号", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}

	/**
	 * Its public signature taking a View matches what a layout's android:onClick attribute
	 * requires.
	 */
	public void goback(View v)
	{
		finish();
	}
	/**
	 * Written by the worker thread before message 1 is posted, then read by handler case 1.
	 */
	private BaseMode bm;
}
