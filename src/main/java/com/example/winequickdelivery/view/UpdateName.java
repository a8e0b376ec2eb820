/*
 * Lets the user change their nickname. The edit box is filled with a URL-decoded name passed in
 * through the intent, and the confirm button and clear icon follow whether the box is empty. On
 * confirm, a worker thread sends the new name to the server, stores the reply string in str_result
 * and posts message 0. The handler runs on the main thread: it dismisses the progress dialog and
 * either closes the screen with a success toast or shows a failure toast. getpassdate must run
 * before createView, because createView reads name.
 */
package com.example.winequickdelivery.view;

import android.annotation.SuppressLint;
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
import android.widget.TextView;
import android.widget.Toast;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 修改昵称
 *
 */
@SuppressLint("HandlerLeak")
public class UpdateName extends BaseActivity
{

	private ImageView imageView1;
	private ImageView img_delete_id;
	private TextView tv_title;
	private Button btn_sure;
	private EditText edit_name;
	private SFProgrssDialog sfpd;
	/**
	 * The worker thread writes the server reply here and the handler reads it once message 0
	 * arrives. Only the exact string "true" counts as success.
	 */
	private String str_result = "";
	private String name = "";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.updatename);
		getpassdate();
		createView();
		
	}

	/**
	 * 获取传过来的数据
	 */
	private void getpassdate()
	{
		try
		{
			// If reading the "date" bundle throws, for example because it is absent, the exception
			// is printed and name keeps its empty default, so the prefill below is skipped.
			name = getIntent().getBundleExtra("date").getString("name");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 创建布局
	 */
	private void createView()
	{
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("修改昵称");
		
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setTypeface(IApplication.typeFace);
		
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		img_delete_id = (ImageView) findViewById(R.id.img_delete_id);
		img_delete_id.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				edit_name.setText("");
			}
		});
		
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_name.setTypeface(IApplication.typeFace);
		
		// The prefill happens before the text watcher is attached, so it does not run the watcher.
		// The button and clear icon keep their layout state until the user edits.
		if (!name.equals(""))
		{
			edit_name.setText(strToUnicode(name));
			// Puts the cursor after the last character of the decoded name.
			edit_name.setSelection(strToUnicode(name).length());
		}
		
		edit_name.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Any non-empty text, even a single space, enables the button. An empty box
				// disables it and hides the clear icon.
				if (s.toString().length() > 0)
				{
					img_delete_id.setVisibility(View.VISIBLE);
					
					btn_sure.setEnabled(true);
					btn_sure.setBackgroundResource(R.drawable.btn_all_sure_concer);
					btn_sure.setTextColor(Color.parseColor("#FFFFFF"));
				}
				else
				{
					img_delete_id.setVisibility(View.GONE);
					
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
		
		btn_sure.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// An empty name is rejected with a toast before the network check.
				if (!edit_name.getText().toString().equals(""))
				{
					if (IF_Net.checkNet(UpdateName.this))
					{
						sfpd = SFProgrssDialog.showdialog(UpdateName.this, "修改昵称中....");
						new Thread(new Runnable()
						{

							@Override
							public void run()
							{
								// Runs off the main thread and reads the edit box text at this
								// moment. The reply goes back through the handler.
								str_result = new ServiceJson(UpdateName.this).UpdateName(IApplication.memberId, edit_name.getText().toString());
								handler.sendEmptyMessage(0);
							}
						}).start();
					}
					else
					{
						Toast.makeText(UpdateName.this, "未检测到网络", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(UpdateName.this, "请输入昵称", Toast.LENGTH_SHORT).show();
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
					// The dialog was opened by the click that started this request.
					sfpd.dismiss();
					
					if (str_result.equals("true"))
					{
						finish();
						Toast.makeText(UpdateName.this, "修改成功!", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(UpdateName.this, "修改失败!", Toast.LENGTH_SHORT).show();
					}
					break;

				default:
					break;
			}
		};
	};
	
	/**
	 * 解码
	 */
	private String strToUnicode(String str)
	{
		String strUTF = "";
		
		try
		{
			// Decodes URL escapes as UTF-8: for example "a+b" becomes "a b" and "%41" becomes "A".
			// If the encoding is unsupported, the empty string is returned.
			strUTF = URLDecoder.decode(str, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		return strUTF;
	}
}
