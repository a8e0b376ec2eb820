// Stand-in for the WeChat SDK's API (sign-in, pay and share service, not rebuilt).
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);
}
