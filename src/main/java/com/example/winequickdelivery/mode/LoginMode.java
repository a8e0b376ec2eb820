package com.example.winequickdelivery.mode;

/**
 * 登录结果: the member signed in (memberId); isBinding "1" when the account has no mobile
 * number bound yet (a WeChat or QQ sign-in that LhLogin offers to register or bind).
 */
public class LoginMode extends BaseMode {
	private static final long serialVersionUID = 1L;
	private String memberId;
	private String isBinding;

	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public String getIsBinding() {
		return isBinding;
	}
	public void setIsBinding(String isBinding) {
		this.isBinding = isBinding;
	}
}
