// Stand-in for the WeChat SDK's API object (sign-in, pay and share service, not rebuilt).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

class WXApi implements IWXAPI {

	private final Context context;

	WXApi(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public boolean registerApp(String appId) {
		return true;
	}
}
