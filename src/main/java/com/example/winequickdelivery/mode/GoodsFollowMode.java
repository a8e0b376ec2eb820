/*
 * Carries a goods item's follow state as the text isAttention, next to BaseMode's status and
 * message.
 */
package com.example.winequickdelivery.mode;

public class GoodsFollowMode extends BaseMode {

	private String isAttention;

	public String getIsAttention() {
		return isAttention;
	}
}
