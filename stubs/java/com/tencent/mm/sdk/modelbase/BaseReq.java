// Stand-in for the WeChat SDK's request base (sign-in, pay and share service, not rebuilt).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;

	/** The kind of request, which its answer repeats. */
	public abstract int getType();
}
