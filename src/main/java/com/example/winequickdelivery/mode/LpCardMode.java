package com.example.winequickdelivery.mode;

/**
 * 礼品卡说明: one paragraph of the gift card's terms.
 */
public class LpCardMode extends BaseMode {
	private String content;

	public String getContent() {
		return content;
	}
}
