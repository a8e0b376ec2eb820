/*
 * Lets a member change the six-digit payment password, or open FindPayPwd if they have forgotten
 * it. As on the login-password screen, the text watchers clear dependent fields and set the
 * confirm button's look. Here, though, the click itself checks the fields in order: old password
 * present, new password exactly six digits, confirmation equal to the new password, then network.
 * When all four pass, a worker thread sends the old and new passwords through SetTakeMoneyPwd,
 * stores the reply string and posts message 0. The handler then dismisses the progress dialog and
 * reports success or failure. The forgot-password link depends on the "band" value that
 * getpassdate reads from the intent.
 */
package com.example.winequickdelivery.view;

import android.annotation.SuppressLint;
import android.content.Intent;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改支付密码
 *
 */
@SuppressLint("HandlerLeak")
public class UpdatePayPwd extends BaseActivity
{
	
	private ImageView imageView1;
	private EditText edit_firstpwd;
	private EditText edit_pwd;
	private EditText edit_againpwd;
	private Button btn_sure;
	private SFProgrssDialog sfpd;
	private String str_result = "";
	private ImageView img_delete_1;
	private ImageView img_delete_2;
	private ImageView img_delete_3;
	/**
	 * Read from the "band" entry of the intent's "date" bundle. An empty value makes the
	 * forgot-password link show a toast instead of opening FindPayPwd.
	 */
	private String isboundphone;
	private TextView tv_forgetpaypwd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.updatepaypwd);
		createView();
		// Runs after createView. That order works because isboundphone is only read when the
		// forgot-password link is clicked, long after this call.
		getpassdate();
	}

	/**
	 * 获取传过来的数据
	 */
	private void getpassdate()
	{
		try
		{
			isboundphone = getIntent().getBundleExtra("date").getString("band");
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
					// runs its own watcher, which clears the confirmation too.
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

					// This only sets the button's look and enabled state. The six-digit rule is
					// applied in the click handler, not here.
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
					// Emptying the confirmation hides its icon but leaves the button as it was.
					// The click handler still rejects a mismatch.
					img_delete_3.setVisibility(View.GONE);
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
				// The values are captured once, on the main thread, as finals. The worker thread
				// therefore sends exactly the text that passed the checks below.
				final String str_firstpwd = edit_firstpwd.getText().toString();
				final String str_pwd = edit_pwd.getText().toString();
				final String str_againpwd = edit_againpwd.getText().toString();

				if (!str_firstpwd.equals(""))
				{
					// Example: "123456" passes. "12345" fails on length and "12345a" fails
					// isnumber, and both show the six-digit toast.
					if (str_pwd.length() == 6 && isnumber(str_pwd))
					{
						if (str_pwd.equals(str_againpwd))
						{
							if (IF_Net.checkNet(UpdatePayPwd.this))
							{
								sfpd = SFProgrssDialog.showdialog(UpdatePayPwd.this, "修改密码中....");
								new Thread(new Runnable()
								{

									@Override
									public void run()
									{
										// Sends the member's old and new payment passwords. The
										// returned string alone decides which toast the handler
										// shows.
										str_result = new ServiceJson(UpdatePayPwd.this).SetTakeMoneyPwd(IApplication.memberId, str_firstpwd,
												str_pwd, "1");
										handler.sendEmptyMessage(0);
									}
								}).start();
							}
							else
							{
								Toast.makeText(UpdatePayPwd.this, "未检测到网络", Toast.LENGTH_SHORT).show();
							}
						}
						else
						{
							Toast.makeText(UpdatePayPwd.this, "两次密码输入的不一致", Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						Toast.makeText(UpdatePayPwd.this, "请输入6位数字支付密码", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(UpdatePayPwd.this, "原密码不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		tv_forgetpaypwd = (TextView) findViewById(R.id.tv_forgetpaypwd);
		tv_forgetpaypwd.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Opening FindPayPwd requires a non-empty bound-phone value from the intent.
				if (!isboundphone.equals(""))
				{
					startActivity(new Intent(UpdatePayPwd.this, FindPayPwd.class));
				}
				else
				{
					Toast.makeText(UpdatePayPwd.this, "请先绑定您的手机号,才能进行此操作!", Toast.LENGTH_SHORT).show();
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

					// Only the exact reply "true" counts as success. Any other string, including
					// an empty one, shows the failure toast.
					if (str_result.equals("true"))
					{
						finish();
						Toast.makeText(UpdatePayPwd.this, "修改成功!", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(UpdatePayPwd.this, "修改失败!", Toast.LENGTH_SHORT).show();
					}
					break;

				default:
					break;
			}
		};
	};

	/**
	 * 匹配数值
	 */
	private boolean isnumber(String str)
	{
		// The pattern accepts any number of ASCII digits, including none, which is why the caller
		// checks the length separately. matches() requires the whole string to fit, so "12a456"
		// fails.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}
}
