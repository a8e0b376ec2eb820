// Stand-in for the WeChat SDK's API (sign-in, pay and share service, not rebuilt).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** Hands the request to WeChat, whose answer comes back to the app's wxapi screens. */
	boolean sendReq(BaseReq req);

	/** Gives the answer that the intent carries to the handler; false when it carries none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
