/*
 * Holds a WeChat Pay request as text, filled by ServiceJson.getWxPayReq from same-named keys. A
 * failed request leaves all these fields null, with only status and message set.
 */
package com.example.winequickdelivery.mode;

/**
 * 微信支付请求: 服务端为未付款的订单或充值单下的预支付单.
 */
public class WxPayMode extends BaseMode {
	private String appid;
	private String partnerid;// 商户号
	private String prepayid;// 预支付单号
	private String noncestr;
	private String timestamp;
	/**
	 * It is set only from a key spelled packageValue, because read matches field names exactly.
	 */
	private String packageValue;
	private String sign;

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getSign() {
		return sign;
	}
}
