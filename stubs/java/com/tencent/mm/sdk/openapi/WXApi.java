// Stand-in for the WeChat SDK's API object (sign-in, pay and share service, not rebuilt). Nobody
// signs in, pays or shares here: every request is answered "cancelled" (ERR_USER_CANCEL), handed
// back the way WeChat does, by starting the app's own wxapi.WXEntryActivity (sign-in, share) or
// wxapi.WXPayEntryActivity (pay) with the answer in the intent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

class WXApi implements IWXAPI {

	private static final String TYPE = "_wxapi_command_type";
	private static final String ERR_CODE = "_wxapi_baseresp_errcode";
	private static final String TRANSACTION = "_wxapi_baseresp_transaction";

	private final Context context;

	WXApi(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public boolean registerApp(String appId) {
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		String screen = req.getType() == PayReq.TYPE ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity";
		Intent intent = new Intent().setClassName(context, context.getPackageName() + screen)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(TYPE, req.getType())
				.putExtra(ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL).putExtra(TRANSACTION, req.transaction);
		context.startActivity(intent);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(TYPE)) {
			return false;
		}
		int type = intent.getIntExtra(TYPE, 0);
		BaseResp resp = type == PayReq.TYPE ? new PayResp()
				: type == SendAuth.TYPE ? new SendAuth.Resp() : new SendMessageToWX.Resp();
		resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
		resp.transaction = intent.getStringExtra(TRANSACTION);
		handler.onResp(resp);
		return true;
	}
}
