package com.example.winequickdelivery.mode;

/**
 * 充值方案: one recharge plan of the recharge centre.
 */
public class RechargeCenterMode extends BaseMode {
	private String rechargeId;// 充值方案ID
	private String title;

	public String getRechargeId() {
		return rechargeId;
	}
	public String getTitle() {
		return title;
	}
}
