package com.example.winequickdelivery.mode;

/**
 * 微信用户信息 (WeChat's own sign-in API). The fields that WXEntryActivity reads start empty, so
 * that a failed sign-in (status "false") goes on to the shop's login and its message.
 */
public class WeiXinPeopleMode extends BaseMode {
	private static final long serialVersionUID = 1L;
	private String openid = "";
	private String nickname = "";
	private String headimgurl = "";

	public String getOpenid() {
		return openid;
	}
	public void setOpenid(String openid) {
		this.openid = openid;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getHeadimgurl() {
		return headimgurl;
	}
	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}
}
