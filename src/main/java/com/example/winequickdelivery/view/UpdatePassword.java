/*
 * Lets a member change the login password by typing the old password, a new one and the new one
 * again. Three text watchers work as a chain. Emptying the old password clears the new one,
 * emptying the new one clears the confirmation, and the confirmation's watcher enables the confirm
 * button only when it equals the new password and the old one is filled. The confirm click sends
 * the old and new passwords on a worker thread, which stores the returned BaseMode and posts
 * message 0. The handler then dismisses the progress dialog, closes the screen when the status is
 * "true", and toasts the server's message either way.
 */
package com.example.winequickdelivery.view;

import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.Toast;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.mode.BaseMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;

/**
 * 修改密码
 *
 */
public class UpdatePassword extends BaseActivity
{
	
	private ImageView imageView1;
	private EditText edit_firstpwd;
	private EditText edit_pwd;
	private EditText edit_againpwd;
	private Button btn_sure;
	private SFProgrssDialog sfpd;
	/**
	 * Set by the worker thread before it posts message 0. The handler reads its status and
	 * message.
	 */
	private BaseMode result;
	private ImageView img_delete_1;
	private ImageView img_delete_2;
	private ImageView img_delete_3;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.updatepassword);
		createView();
		
	}

	/**
	 * 创建布局
	 */
	private void createView()
	{
		
		// Each clear icon empties its own field. That field's watcher then hides the icon and runs
		// any cascade that follows.
		img_delete_1 = (ImageView) findViewById(R.id.img_delete_1);
		img_delete_1.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				edit_firstpwd.setText("");
			}
		});
		
		img_delete_2 = (ImageView) findViewById(R.id.img_delete_2);
		img_delete_2.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				edit_pwd.setText("");
			}
		});
		
		img_delete_3 = (ImageView) findViewById(R.id.img_delete_3);
		img_delete_3.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				edit_againpwd.setText("");
			}
		});
		
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		edit_firstpwd = (EditText) findViewById(R.id.edit_firstpwd);
		edit_firstpwd.setTypeface(IApplication.typeFace);
		
		// These watchers refer to edit fields and a button that are assigned further down in
		// createView. They only fire on later edits, by which time every one of them is set.
		edit_firstpwd.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (s.toString().length() > 0)
				{
					img_delete_1.setVisibility(View.VISIBLE);
				}
				else
				{
					img_delete_1.setVisibility(View.GONE);
					
					// Clearing the old password empties both new fields. Emptying the new password
					// runs its watcher, which clears the confirmation again, and the confirmation
					// watcher then disables the button.
					edit_pwd.setText("");
					edit_againpwd.setText("");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				
			}
		});
		
		edit_pwd = (EditText) findViewById(R.id.edit_pwd);
		edit_pwd.setTypeface(IApplication.typeFace);
		
		edit_pwd.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (s.toString().length() > 0)
				{
					img_delete_2.setVisibility(View.VISIBLE);
					// The confirmation is checked again against the changed new password.
					edit_againpwd.setText(edit_againpwd.getText().toString());
				}
				else
				{
					img_delete_2.setVisibility(View.GONE);
					
					edit_againpwd.setText("");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				
			}
		});
		
		edit_againpwd = (EditText) findViewById(R.id.edit_againpwd);
		edit_againpwd.setTypeface(IApplication.typeFace);
		
		edit_againpwd.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (s.toString().length() > 0)
				{
					img_delete_3.setVisibility(View.VISIBLE);
					
					// Example: new password "abc", confirmation "abc" and a filled old password
					// enable the button. Confirmation "ab", or an empty old password, disables it.
					if (s.toString().equals(edit_pwd.getText().toString()) && !edit_firstpwd.getText().toString().equals(""))
					{
						btn_sure.setEnabled(true);
						btn_sure.setBackgroundResource(R.drawable.btn_all_sure_concer);
						btn_sure.setTextColor(Color.parseColor("#FFFFFF"));
					}
					else
					{
						btn_sure.setEnabled(false);
						btn_sure.setBackgroundResource(R.drawable.btn_all_cancel_concer);
						btn_sure.setTextColor(Color.parseColor("#757574"));
					}
				}
				else
				{
					// An empty confirmation matches nothing, so the button turns off.
					img_delete_3.setVisibility(View.GONE);
					btn_sure.setEnabled(false);
					btn_sure.setBackgroundResource(R.drawable.btn_all_cancel_concer);
					btn_sure.setTextColor(Color.parseColor("#757574"));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				
			}
		});
		
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setTypeface(IApplication.typeFace);
		
		btn_sure.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The click checks only the network. Field matching comes from the confirmation
				// watcher, which is what enables the button.
				if (IF_Net.checkNet(UpdatePassword.this))
				{
					sfpd = SFProgrssDialog.showdialog(UpdatePassword.this, "修改密码中....");
					new Thread(new Runnable()
					{

						@Override
						public void run()
						{
							// The old and then the new password are read from the fields on the
							// worker thread.
							result = new ServiceJson(UpdatePassword.this).UpdatePwd(IApplication.memberId, edit_firstpwd.getText().toString(),
									edit_pwd.getText().toString());
							handler.sendEmptyMessage(0);
						}
					}).start();
				}
				else
				{
					Toast.makeText(UpdatePassword.this, "未检测到网络", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * 使用handler 更新ui
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
					sfpd.dismiss();
					
					// A status of "true" closes the screen. The toast below shows the server's
					// message text in every case.
					if (result.getStatus().equals("true"))
					{
						finish();
					}
					
					Toast.makeText(UpdatePassword.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
			}
		};
	};

}
