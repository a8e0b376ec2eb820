/*
 * The answer of ServiceJson.inteShopConvert: BaseMode's fields plus userIntegral as text.
 */
package com.example.winequickdelivery.mode;

public class inteShopConvertMode extends BaseMode {

	private String userIntegral;

	public String getUserIntegral() {
		return userIntegral;
	}
}
