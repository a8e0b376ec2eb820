package com.example.winequickdelivery.ope.json;

import static org.junit.Assert.assertEquals;

import com.example.winequickdelivery.ShopTestCase;
import com.example.winequickdelivery.mode.ProductListMode;
import com.example.winequickdelivery.mode.inteShopConvertMode;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class GoodsCallsTest extends ShopTestCase {

	private final ServiceJson service = new ServiceJson(RuntimeEnvironment.getApplication());

	private static JSONObject newMember() throws Exception {
		return shop.newMember("139" + System.nanoTime() % 100000000, "123456");
	}

	@Test
	public void aGoodsListPagePastTheEndIsOneFailedElement() {
		List<ProductListMode> list = service.getProductListDate("1,", "", "", "", "", "0", "2", "0",
				"2", "10", "", "", "0");
		assertEquals(1, list.size());
		assertEquals("false", list.get(0).getStatus());
		assertEquals("没有更多数据了", list.get(0).getMessage());
	}

	@Test
	public void addingTheSameGoodsTwiceMakesOneCartLineOfTwo() throws Exception {
		String memberId = newMember().getString("memberId");
		service.ShopCartAdd(memberId, "1");
		assertEquals("2", service.ShopCartAdd(memberId, "1").getShoppingcartNum());
		JSONObject line = shop.find("cart", "memberId", memberId);
		assertEquals("2", line.getString("goodsNum"));
		assertEquals("1", line.getString("isSelect"));
		assertEquals("0", line.getString("isStore"));
	}

	@Test
	public void convertingPointsNeedsEnoughAndGivesAGiftCertificate() throws Exception {
		JSONObject member = newMember().put("integral", "300");
		String memberId = member.getString("memberId");
		assertEquals("false", service.inteShopConvert(memberId, "1", "").getStatus());
		inteShopConvertMode result = service.inteShopConvert(memberId, "2", "");
		assertEquals("true", result.getStatus());
		assertEquals("0", result.getUserIntegral());
		JSONObject bonus = shop.find("bonus", "memberId", memberId);
		assertEquals("30.00", bonus.getString("couponPrice"));
		assertEquals("0", bonus.getString("state"));
	}
}
