package com.example.winequickdelivery.mode;

/**
 * 可赠送的礼券种类: a kind of gift certificate that a member may give to a friend.
 */
public class SendGiftCertificateMode extends BaseMode {
	private String bonusTypeId;// 礼券种类ID
	private String pic;

	public String getBonusTypeId() {
		return bonusTypeId;
	}
	public String getPic() {
		return pic;
	}
}
