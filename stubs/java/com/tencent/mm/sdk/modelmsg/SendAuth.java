// Stand-in for the WeChat SDK's sign-in request and answer (sign-in service, not rebuilt).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

	public static final int TYPE = 1;

	public static class Req extends BaseReq {
		public String scope;
		public String state;

		@Override
		public int getType() {
			return TYPE;
		}
	}

	public static class Resp extends BaseResp {
		/** The sign-in code; only a signed-in answer has one. */
		public String code;

		@Override
		public int getType() {
			return TYPE;
		}
	}
}
