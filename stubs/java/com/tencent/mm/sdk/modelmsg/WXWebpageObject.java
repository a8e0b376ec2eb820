// Stand-in for the WeChat SDK's shared web page (share service, not rebuilt).
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

	public String webpageUrl;
}
