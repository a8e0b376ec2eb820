package com.example.winequickdelivery.mode;

/**
 * 注册、验证码、绑定手机和找回密码的结果: only the status and message.
 */
public class ResginMode extends BaseMode {
	private static final long serialVersionUID = 1L;
}
