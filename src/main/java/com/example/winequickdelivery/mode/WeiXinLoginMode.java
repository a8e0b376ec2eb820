package com.example.winequickdelivery.mode;

/**
 * 微信登录的access_token (WeChat's own sign-in API). The fields that WXEntryActivity reads start
 * empty, so that a failed sign-in (status "false") goes on to the shop's login and its message.
 */
public class WeiXinLoginMode extends BaseMode {
	private static final long serialVersionUID = 1L;
	private String openid = "";
	private String access_token = "";

	public String getOpenid() {
		return openid;
	}
	public void setOpenid(String openid) {
		this.openid = openid;
	}
	public String getAccess_token() {
		return access_token;
	}
	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
}
