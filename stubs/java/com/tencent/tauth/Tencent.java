// Stand-in for QQ connect (sign-in service, not rebuilt): nobody signs in here, so a login is
// answered "cancelled" and the session never becomes valid.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

public class Tencent {

	private String openId;
	private String accessToken;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return accessToken != null;
	}

	/** Asks QQ to sign in: the answer is "cancelled". */
	public void login(Activity activity, String scope, IUiListener listener) {
		listener.onCancel();
	}

	public void logout(Context context) {
		openId = null;
		accessToken = null;
	}

	/** Hands QQ's sign-in answer in a screen's result to the listener: none comes here. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
	}

	public QQToken getQQToken() {
		return new QQToken();
	}
}
