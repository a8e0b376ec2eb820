/*
 * Runs the app's login screen and also acts as the activity the WeChat SDK calls back with login
 * and share results. It offers three ways to log in: account and password, WeChat, and QQ. Each
 * path runs its network calls on a background thread. The result goes into a shared field, and a
 * message number is sent to the handler, which does the UI work on the main thread. WeChat login
 * is a chain: the code from onResp is exchanged for a token, then for the user profile, then for
 * an app login. A successful login stores the member id and may open LhLogin before this screen
 * closes.
 */
package com.example.winequickdelivery.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.mode.LoginMode;
import com.example.winequickdelivery.mode.WeiXinLoginMode;
import com.example.winequickdelivery.mode.WeiXinPeopleMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;
import com.example.winequickdelivery.view.FindPwd;
import com.example.winequickdelivery.view.LhLogin;
import com.example.winequickdelivery.view.Resgin;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private EditText edit_id,edit_pwd;
	private ImageView img_delete_id,img_delete_pwd,imageView1;
	private Button btn_login;
	private TextView tv_phone_resgin,tv_findpwd;
	/**
	 * mode holds the token-exchange reply (handler case 0), and mode_p holds the WeChat profile
	 * reply (case 1). Each is written on a worker thread before its message is sent.
	 */
	private WeiXinLoginMode mode;
	private WeiXinPeopleMode mode_p;
	private LinearLayout btn_wx,btn_qqlogin;
	private SFProgrssDialog sfpd;
	/**
	 * Rebuilt for each WeChat request, so the token and profile calls never share parameters.
	 */
	private Map<String, String> paramsValue;
	private String urlPath=null;
	private Tencent mTencent;
    private UserInfo userInfo;
    /**
     * Holds the app login result for all three paths; handler cases 2, 3 and 5 read it.
     */
    private LoginMode lm_mode;
    /**
     * Filled by userInfoListener and read by handler case 2 to pass the QQ name and picture on to
     * LhLogin.
     */
    private String qq_name="";
    private String qq_pic="";
    /**
     * Posted 1500 ms after a WeChat auth request is sent; it sends message 4, which dismisses the
     * dialog and finishes this activity.
     */
    private Runnable runnable=new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(4);
		}
	};
	/**
	 * Message numbers: 0 means the token arrived, 1 the WeChat profile arrived, 5 the WeChat-based
	 * login result, 2 the QQ-based login result, 3 the password login result, and 4 the delay from
	 * runnable.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Log.d("我获取到的openid是:", mode.getOpenid());
				sfpd.dismiss();
				// Replies report success as the string "true". Any other value shows the server
				// message and stops the chain here.
				if(!mode.getStatus().equals("true")){
					Toast.makeText(WXEntryActivity.this, mode.getMessage(), Toast.LENGTH_SHORT).show();
					break;
				}
				new Thread( new Runnable() {
					@Override
					public void run() {
						try {
							// Second step of WeChat login: fetch the profile with the access_token
							// and openid from the first reply, then continue in case 1.
							urlPath="https://api.weixin.qq.com/sns/userinfo";
							paramsValue=new HashMap<String, String>();
							paramsValue.put("access_token", mode.getAccess_token());
							paramsValue.put("openid", mode.getOpenid());
							mode_p=new ServiceJson(WXEntryActivity.this).sendGETRequestUser(urlPath, paramsValue);
							handler.sendEmptyMessage(1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
				break;
			case 1:
				if(!mode_p.getStatus().equals("true")){
					Toast.makeText(WXEntryActivity.this, mode_p.getMessage(), Toast.LENGTH_SHORT).show();
					break;
				}
				sfpd=SFProgrssDialog.showdialog(WXEntryActivity.this, "请求登录中....");
				new Thread( new Runnable() {
					@Override
					public void run() {
						try {
							String picUrl=mode_p.getHeadimgurl().replace("\\", "");
							// The WeChat openid goes in the third slot. The QQ path puts its
							// openid in the fourth, and password login fills only the first two.
							lm_mode=new ServiceJson(WXEntryActivity.this).Login("", "", mode_p.getOpenid(), "", mode_p.getNickname(), picUrl);
							handler.sendEmptyMessage(5);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
				break;
			case 2:
				sfpd.dismiss();
				Log.d("返回结果", lm_mode.getMessage());
				Toast.makeText(WXEntryActivity.this, lm_mode.getMessage(), Toast.LENGTH_SHORT).show();
				if(lm_mode.getStatus().equals("true")){
						IApplication.memberId=lm_mode.getMemberId();
						// The stored memberId is what the rest of the app reads to decide whether
						// a user is logged in. It is kept both in memory and in preferences.
						IApplication.setting.edit().putString("memberId", lm_mode.getMemberId()).commit();//用于程序有没有登录的标识
						// isBinding "1" opens LhLogin with bundle "bd". Here qqopenid carries the
						// QQ openid and openid is empty; case 5 does the reverse for WeChat.
						if(lm_mode.getIsBinding().equals("1")){
							Intent i=new Intent(WXEntryActivity.this, LhLogin.class);
							Bundle bd=new Bundle();
							bd.putString("pic", qq_pic);
							bd.putString("name", qq_name);
							bd.putString("qqopenid", mTencent.getOpenId());
							bd.putString("openid", "");
							i.putExtra("bd", bd);
							startActivity(i);
						}
						finish();
						gettopview();
				}
				break;
			case 3:
				sfpd.dismiss();
				// For password login the server message is shown whether or not it succeeded, but
				// the screen closes only on success.
				if(lm_mode.getStatus().equals("true")){
					IApplication.memberId=lm_mode.getMemberId();
					IApplication.setting.edit().putString("memberId", lm_mode.getMemberId()).commit();//用于程序有没有登录的标识
					finish();
				}
				Toast.makeText(WXEntryActivity.this, lm_mode.getMessage(), Toast.LENGTH_SHORT).show();
				break;
			// Reached only through runnable.
			case 4:
				sfpd.dismiss();
				finish();
				break;
			// Same steps as case 2, but the bundle is filled from the WeChat profile in mode_p.
			case 5:
				sfpd.dismiss();
				Log.d("返回结果", lm_mode.getIsBinding()+"===========");
				Toast.makeText(WXEntryActivity.this, lm_mode.getMessage(), Toast.LENGTH_SHORT).show();
				if(lm_mode.getStatus().equals("true")){
						IApplication.memberId=lm_mode.getMemberId();
						IApplication.setting.edit().putString("memberId", lm_mode.getMemberId()).commit();//用于程序有没有登录的标识
						if(lm_mode.getIsBinding().equals("1")){
							Intent i=new Intent(WXEntryActivity.this, LhLogin.class);
							Bundle bd=new Bundle();
							bd.putString("pic", mode_p.getHeadimgurl());
							bd.putString("name", mode_p.getNickname());
							bd.putString("qqopenid", "");
							bd.putString("openid", mode_p.getOpenid());
							i.putExtra("bd", bd);
							startActivity(i);
						}
						finish();
						gettopview();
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
		setContentView(R.layout.weixin);
		createView();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void gettopview(){
	}
	private void createView(){
		edit_pwd=(EditText) findViewById(R.id.edit_pwd);
		img_delete_id=(ImageView) findViewById(R.id.img_delete_id);
		img_delete_id.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				edit_id.setText("");
			}
		});
		img_delete_pwd=(ImageView) findViewById(R.id.img_delete_pwd);
		img_delete_pwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				edit_pwd.setText("");
			}
		});
		edit_id=(EditText) findViewById(R.id.edit_id);
		// Changing the account text always empties the password. That fires the password watcher
		// below, which disables the login button again.
		edit_id.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(s.toString().length()>0){
					img_delete_id.setVisibility(View.VISIBLE);
					if(edit_pwd.getText().toString().length()>0){
						edit_pwd.setText("");
					}
				}else{
					img_delete_id.setVisibility(View.INVISIBLE);
					edit_pwd.setText("");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {	
			}
			@Override
			public void afterTextChanged(Editable s) {		
			}});
		edit_pwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The button is enabled only once both fields are non-empty.
				if(s.toString().length()>0){
					img_delete_pwd.setVisibility(View.VISIBLE);
					if(edit_id.getText().toString().length()>0){
						btn_login.setEnabled(true);
						btn_login.setBackgroundResource(R.drawable.btn_all_sure_concer);
						btn_login.setTextColor(Color.parseColor("#FFFFFF"));
					}
				}else{
					img_delete_pwd.setVisibility(View.INVISIBLE);
					btn_login.setEnabled(false);
					btn_login.setBackgroundResource(R.drawable.btn_all_cancel_concer);
					btn_login.setTextColor(Color.parseColor("#757574"));
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {	
			}
			@Override
			public void afterTextChanged(Editable s) {		
			}});
		btn_login=(Button) findViewById(R.id.btn_login);
		tv_phone_resgin=(TextView) findViewById(R.id.tv_phone_resgin);
		tv_findpwd=(TextView) findViewById(R.id.tv_findpwd);
		tv_findpwd.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(WXEntryActivity.this, FindPwd.class));
			}
		});
		edit_id.setTypeface(IApplication.typeFace);
		edit_pwd.setTypeface(IApplication.typeFace);
		btn_login.setTypeface(IApplication.typeFace);
		tv_phone_resgin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(WXEntryActivity.this, Resgin.class);
				// Request code 1 pairs with case 1 in onActivityResult, which fills in the
				// registered account and password.
				startActivityForResult(intent, 1);
			}
		});
		btn_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final String str_id=edit_id.getText().toString();
				final String str_pwd=edit_pwd.getText().toString();
				if(str_id.equals("")||str_pwd.equals("")){
					Toast.makeText(WXEntryActivity.this, "帐号或密码不能为空", Toast.LENGTH_SHORT).show();
				}else{
					sfpd=SFProgrssDialog.showdialog(WXEntryActivity.this, "登录验证中....");
					new Thread( new Runnable() {
						@Override
						public void run() {
								lm_mode=new ServiceJson(WXEntryActivity.this).Login(str_id, str_pwd, "", "", "", "");
								handler.sendEmptyMessage(3);
						}
					}).start();
				}
			}
		});
		imageView1=(ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_wx=(LinearLayout) findViewById(R.id.btn_wxlogin);
		btn_qqlogin=(LinearLayout) findViewById(R.id.btn_qqlogin);
		// Hands any WeChat callback carried by the launching intent to onReq/onResp. This is how a
		// WeChat reply reaches this activity.
		IApplication.api.handleIntent(getIntent(), this);//微信接口		
		btn_wx.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(IF_Net.checkNet(WXEntryActivity.this)){
					sfpd=SFProgrssDialog.showdialog(WXEntryActivity.this, "微信请求中....");
					// "1" tells onResp to treat the next OK reply as a login. "0" means a share.
					IApplication.iswxshare="1";
					final SendAuth.Req req = new SendAuth.Req();
			        req.scope = "snsapi_userinfo";
			        req.state = "carjob_wx_login";
			        IApplication.api.sendReq(req);
			        // The delay is scheduled even when the request goes out.
			        handler.postDelayed(runnable, 1500);//如果没请求到关闭dialog
				}else{
					Toast.makeText(WXEntryActivity.this, "未检测到网络", Toast.LENGTH_SHORT).show();
				}
			}
		});
		btn_qqlogin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Logs out any earlier instance, then creates a fresh one. login runs only when
				// that instance has no valid session, and its result comes back through
				// onActivityResult.
				if (null != mTencent) {
					mTencent.logout(WXEntryActivity.this);
				}
		        mTencent=Tencent.createInstance("YOUR_QQ_APP_ID", WXEntryActivity.this.getApplicationContext());
		        if (!mTencent.isSessionValid()) {
		            mTencent.login(WXEntryActivity.this, "get_user_info", new BaseUiListener());
		        } 
			}
		});
	}
	@Override
	public void onReq(BaseReq req) {
	}
	@Override
	public void onResp(BaseResp resp) {
		Log.d("Token=====", "我进来了");
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Log.d("=========", "2");
			break;
		case BaseResp.ErrCode.ERR_OK:
			// After a share, a toast is shown and, further below, the activity finishes.
			if(IApplication.iswxshare.equals("0")){
				Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
			}
			if(IApplication.iswxshare.equals("1")){
				// Only for a login reply is resp cast to SendAuth.Resp to read the one-time code.
				final String code=((SendAuth.Resp)resp).code;
				sfpd=SFProgrssDialog.showdialog(WXEntryActivity.this, "微信登录中....");
				new Thread( new Runnable() {
					@Override
					public void run() {
						try {
							// First step of WeChat login: exchange the code for an access token
							// and openid, then continue in handler case 0.
							urlPath="https://api.weixin.qq.com/sns/oauth2/access_token";
							paramsValue=new HashMap<String, String>();
							paramsValue.put("appid", "YOUR_WECHAT_APP_ID");
							paramsValue.put("secret", "YOUR_WECHAT_APP_SECRET");
							paramsValue.put("code", code);
							paramsValue.put("grant_type", "authorization_code");
							mode=new ServiceJson(WXEntryActivity.this).sendGETRequest(urlPath, paramsValue);
							handler.sendEmptyMessage(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL :
			Log.d("=========", "1");
			break;
		}
		if(IApplication.iswxshare.equals("0")){
			finish();
		}


		// Cleared after every reply, so a later callback without a fresh click matches neither "0"
		// nor "1".
		IApplication.iswxshare = "";
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  // Forwarded first so the QQ SDK can deliver its login result to a BaseUiListener
		  // whatever the request code.
		  Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener()); 
		if(data==null)
			return;
		// The registration result is used only when resultCode equals requestCode, so Resgin must
		// return 1 for request 1.
		if(requestCode!=resultCode)
			return;
		switch (requestCode) {
			case 1:
				String id=data.getStringExtra("id");
				String pwd=data.getStringExtra("pwd");
				edit_id.setText(id);
				edit_pwd.setText(pwd);
				break;
			default:
				break;
		}
	}	 
   /**
    * Receives the QQ login result. With ret 0 it stores the openid and token on mTencent, then
    * asks for the user profile through userInfoListener.
    */
   class BaseUiListener implements IUiListener {
       @Override
		public void onError(UiError e) {
       }
		@Override
		public void onCancel() {
		}
		@Override
		public void onComplete(Object value) {
			        System.out.println("有数据返回..");
			        if (value == null) {
			            return;
			        }
			        try {
			        	JSONObject jo = (JSONObject) value;
						int ret = jo.getInt("ret");
						System.out.println("ret="+ret);
						if (ret == 0) {
							Toast.makeText(WXEntryActivity.this, "登录成功",Toast.LENGTH_LONG).show();
							String openID = jo.getString("openid");
							String accessToken = jo.getString("access_token");
							String expires = jo.getString("expires_in");
							// The token must be set before UserInfo is built from getQQToken, or
							// the profile request carries no credentials.
							mTencent.setOpenId(openID);
							mTencent.setAccessToken(accessToken, expires);
							System.out.println("开始获取用户信息");

							userInfo= new UserInfo(WXEntryActivity.this, mTencent.getQQToken());
					        userInfo.getUserInfo(new userInfoListener());
						}
			        } catch(Exception e) {
			        }
		}
}
	/**
	 * 用户信息接口
	 */
	class userInfoListener implements IUiListener{
		@Override
		public void onError(UiError arg0) {
			
		}
		@Override
		public void onCancel() {
			
		}
		/**
		 * Saves the nickname and small QQ avatar, then runs the app login with the QQ openid and
		 * posts message 2. A missing JSON key throws and is ignored, so no login starts.
		 */
		@Override
		public void onComplete(Object value) {
		     if (value == null) {
		            return;
		        }
		        try {
		        JSONObject jo = (JSONObject) value;
				int ret = jo.getInt("ret");
				System.out.println("json="+value);
				final String  nickName = jo.getString("nickname");
			    final String  figureUrl = jo.getString("figureurl_qq_1");
			    qq_name=nickName;
			    qq_pic=figureUrl;	
			    sfpd=SFProgrssDialog.showdialog(WXEntryActivity.this, "请求登录中....");
				new Thread( new Runnable() {
					@Override
					public void run() {
						try {
								String picUrl=figureUrl.replace("\\", "");
								lm_mode=new ServiceJson(WXEntryActivity.this).Login("", "", "", mTencent.getOpenId(),nickName, picUrl);
								handler.sendEmptyMessage(2);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			    
	        } catch(Exception e) {
	           		
			}
		}	
  }

}
