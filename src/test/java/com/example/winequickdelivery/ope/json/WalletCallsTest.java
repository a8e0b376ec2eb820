package com.example.winequickdelivery.ope.json;

import static org.junit.Assert.assertEquals;

import com.example.winequickdelivery.ShopTestCase;
import com.example.winequickdelivery.mode.GiftcertiFicateMode;
import com.example.winequickdelivery.mode.SelectAddessMode;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class WalletCallsTest extends ShopTestCase {

	private final ServiceJson json = new ServiceJson(RuntimeEnvironment.getApplication());

	private static String member() throws Exception {
		return shop.newMember("139" + System.nanoTime() % 100000000, "123456").getString("memberId");
	}

	/** A certificate of the seed's first kind, owned by the member, valid until indate. */
	private static void bonus(String memberId, String indate) throws Exception {
		JSONObject kind = shop.seedRows("bonusTypes", null, null).get(0);
		shop.table("bonus").add(new JSONObject(kind.toString()).put("bonusId", shop.newId())
				.put("memberId", memberId).put("state", "0").put("indate", indate));
	}

	/** The member's unused common certificates. */
	private List<GiftcertiFicateMode> unused(String memberId) {
		return json.getMygiftCertificateDate(memberId, "0", "1", "1", "20");
	}

	private String address(String memberId, String isDefault) {
		return json.AddAddress(memberId, "科技园", "广东省", "深圳市", "南山区", "张三", "13800000000",
				isDefault, "22.54", "113.95", "软件产业基地", "", "1栋101");
	}

	@Test
	public void aGiftCardRedeemsOnce() throws Exception {
		String cardNum = "7777" + System.nanoTime();
		shop.seed().getJSONArray("giftCards").put(new JSONObject().put("cardNum", cardNum)
				.put("pswd", "654321").put("money", "50.00"));
		String memberId = member();
		assertEquals("true", json.giftcard(memberId, cardNum, "654321").getStatus());
		assertEquals("该礼品卡已使用", json.giftcard(memberId, cardNum, "654321").getMessage());
		assertEquals("50.00", shop.find("members", "memberId", memberId).getString("balance"));
	}

	@Test
	public void aGivenCertificateMovesToTheFriend() throws Exception {
		String memberId = member(), friendId = member();
		bonus(memberId, "2099-12-31");
		String friendMobile = shop.find("members", "memberId", friendId).getString("mobile");
		assertEquals("false", json.snedliquan(memberId, "1", "10000000000").getStatus());
		assertEquals("true", json.snedliquan(memberId, "1", friendMobile).getStatus());
		assertEquals("false", unused(memberId).get(0).getStatus());
		assertEquals("50元礼券", unused(friendId).get(0).getTitle());
	}

	@Test
	public void aCertificatePastItsDateIsListedAsExpired() throws Exception {
		String memberId = member();
		bonus(memberId, "2020-01-01");
		assertEquals("false", unused(memberId).get(0).getStatus());
		List<GiftcertiFicateMode> expired = json.getMygiftCertificateDate(memberId, "0", "2", "1", "20");
		assertEquals("true", expired.get(0).getStatus());
		assertEquals(1, expired.size());
	}

	@Test
	public void aDeliveryTakesOnlyWhatIsStored() throws Exception {
		String memberId = member();
		address(memberId, "1");
		String siteId = json.selectAddress(memberId).get(0).getReceiptsiteId();
		String storeId = shop.newId();
		shop.table("storedwine").add(new JSONObject().put("storeId", storeId).put("memberId", memberId)
				.put("goodsId", "1").put("title", "波尔多干红葡萄酒").put("pic", "images/goods1.png")
				.put("num", "3").put("ordersId", shop.newId()));
		assertEquals("false", json.SendWine(memberId, storeId + ",", "4,", siteId));
		assertEquals("true", json.SendWine(memberId, storeId + ",", "2,", siteId));
		assertEquals("1", json.getMySaveWineDate(memberId).get(0).getGoodsNum());
	}

	@Test
	public void aMemberKeepsOneDefaultAddress() throws Exception {
		String memberId = member();
		address(memberId, "0");
		address(memberId, "1");
		List<SelectAddessMode> list = json.selectAddress(memberId);
		assertEquals("0", list.get(0).getIsDefault());
		assertEquals("1", list.get(1).getIsDefault());
		assertEquals("true", json.deleteAddress(list.get(1).getReceiptsiteId()));
		assertEquals("1", json.selectAddress(memberId).get(0).getIsDefault());
	}
}
