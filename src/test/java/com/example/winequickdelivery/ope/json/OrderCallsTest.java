package com.example.winequickdelivery.ope.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.winequickdelivery.ShopTestCase;
import com.example.winequickdelivery.mode.ordersubmitMode;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

public class OrderCallsTest extends ShopTestCase {

	private final ServiceJson sj = new ServiceJson(RuntimeEnvironment.getApplication());

	private String member() throws Exception {
		String memberId = shop.newMember("137" + System.nanoTime() % 100000000, "123456")
				.getString("memberId");
		shop.table("addresses").add(new JSONObject().put("receiptsiteId", shop.newId())
				.put("memberId", memberId).put("consignee", "张三").put("phone", "13800000000")
				.put("province", "浙江省").put("city", "杭州市").put("district", "西湖区")
				.put("detailedAdds", "文三路1号").put("isDefault", "1"));
		return memberId;
	}

	private JSONObject cartRow(String memberId, String goodsId, String goodsNum, String isSelect,
			String isStore) throws Exception {
		JSONObject row = new JSONObject().put("cartId", shop.newId()).put("memberId", memberId)
				.put("goodsId", goodsId).put("goodsNum", goodsNum).put("isSelect", isSelect)
				.put("isStore", isStore);
		shop.table("cart").add(row);
		return row;
	}

	// 下单: 默认地址, 快递, 余额支付
	private ordersubmitMode order(String memberId, String bonusId) {
		String siteId = sj.getSureListDate(memberId).getSiteId();
		return sj.orderSubmit(memberId, siteId, bonusId, "0", "", "", "3", "1", "", "", "");
	}

	@Test
	public void anEmptyCartAnswersStatusZeroAndALineTellsItsStock() throws Exception {
		String memberId = member();
		assertEquals("0", sj.getShoppingCartContentDate(memberId).get(0).getStatus());
		cartRow(memberId, "6", "1", "1", "0");
		assertEquals("15 件", sj.getShoppingCartContentDate(memberId).get(0).getStock());
	}

	@Test
	public void anOrderTakesTheSelectedLinesWithFreightAndGiftCertificate() throws Exception {
		String memberId = member();
		cartRow(memberId, "4", "2", "1", "0");
		JSONObject kept = cartRow(memberId, "5", "1", "0", "0");
		JSONObject bonus = new JSONObject().put("bonusId", shop.newId()).put("memberId", memberId)
				.put("couponPrice", "20.00").put("cost", "100.00").put("state", "0");
		shop.table("bonus").add(bonus);
		assertEquals("10.00", sj.logios(memberId, "", "1", bonus.getString("bonusId")).getFreight());

		ordersubmitMode om = order(memberId, bonus.getString("bonusId"));
		assertEquals("true", om.getStatus());
		assertEquals("166.00", om.getPayTotals());// 2 x 88.00 + 运费 10.00 - 礼券 20.00
		assertEquals(166f, om.getDiff(), 0f);// 余额为 0
		assertEquals("1", bonus.getString("state"));
		assertEquals(kept, shop.table("cart").stream()
				.filter(row -> row.optString("memberId").equals(memberId)).findFirst().get());
		assertEquals("true", sj.ShopCartState(memberId, "5", "0", "1"));
		assertEquals("礼券不可用",
				sj.logios(memberId, "", "1", bonus.getString("bonusId")).getMessage());
	}

	@Test
	public void theBalancePaysWithTheRightPasswordAndStoresWine() throws Exception {
		String memberId = member();
		JSONObject member = shop.find("members", "memberId", memberId).put("payPswd", "654321");
		cartRow(memberId, "1", "1", "1", "1");
		String ordersId = order(memberId, "").getOrdersId();// 168.00 + 10.00
		shop.changeBalance(member, new BigDecimal("100.00"), "充值", "3");
		assertEquals("余额不足", sj.adminPay(memberId, ordersId, "654321").getMessage());
		shop.changeBalance(member, new BigDecimal("100.00"), "充值", "3");
		assertEquals("支付密码错误", sj.adminPay(memberId, ordersId, "123456").getMessage());

		assertEquals("true", sj.adminPay(memberId, ordersId, "654321").getStatus());
		assertEquals("22.00", member.getString("balance"));
		assertEquals("2", sj.getMyOrderListDetailDate(ordersId).getOrdersState());
		assertEquals(ordersId, shop.find("storedwine", "memberId", memberId).getString("ordersId"));
		assertEquals("false", sj.adminPay(memberId, ordersId, "654321").getStatus());
	}

	@Test
	public void onlyAnUnpaidOrderIsCancelledOrPaidThroughWeChat() throws Exception {
		String memberId = member();
		cartRow(memberId, "2", "1", "1", "0");
		ordersubmitMode om = order(memberId, "");
		assertEquals("false", sj.DeleteOrder(memberId, om.getOrdersId()).getStatus());
		assertEquals("false", sj.CancelOrder(memberId, om.getOrdersId(), "不要了").getStatus());
		assertTrue(sj.getWxPayReq(memberId, om.getOrdersNum(), "1").getPrepayid().length() > 0);

		assertEquals("true", sj.NoPayCancelOrder(memberId, om.getOrdersId()).getStatus());
		assertEquals("6", sj.getMyOrderDate(memberId, "1", "10").get(0).getOrdersState());
		assertEquals("false", sj.getWxPayReq(memberId, om.getOrdersNum(), "1").getStatus());
		assertEquals("true", sj.DeleteOrder(memberId, om.getOrdersId()).getStatus());
		assertEquals("false", sj.getMyOrderDate(memberId, "1", "10").get(0).getStatus());
	}
}
