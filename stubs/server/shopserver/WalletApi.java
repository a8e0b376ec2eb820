// Part of the stand-in shop server (see ShopServer): the wallet, gift, stored wine and address calls.
package shopserver;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.page;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class WalletApi {

	static void install(ShopServer shop) {
		// 充值方案 (seed rechargePlans)
		shop.on("api/rechargeList.do", form -> ok("").put("list",
				new JSONArray(shop.seedRows("rechargePlans", null, null))));
		// 充值订单: waits in recharges for a payment (state "1") that the stand-in payments never make
		shop.on("api/rechargeCheck.do", form -> {
			JSONObject member = shop.member(form);
			if (member == null) {
				return fail("请先登录");
			}
			if (!form.containsKey("rechargeId")) {
				// 余额不足时充差额
				return OrderApi.recharge(shop, member, new BigDecimal(form.get("money")));
			}
			List<JSONObject> plans = shop.seedRows("rechargePlans", "rechargeId", form.get("rechargeId"));
			return plans.isEmpty() ? fail("充值方案不存在")
					: OrderApi.recharge(shop, member, new BigDecimal(plans.get(0).getString("money")));
		});
		// 余额记录
		shop.on("api/memberBalanceLogList.do", form -> page(shop.rows("balancelog",
				form.getOrDefault("memberId", "")), form, "list"));
		// 我的礼券: shoppingcard 0普通礼券 1购物卡; isIndate 1 unused ones, 2 expired ones
		shop.on("api/bonusList.do", form -> {
			String today = ShopServer.now().substring(0, 10);
			String state = "2".equals(form.get("isIndate")) ? "2" : "0";
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject bonus : shop.rows("bonus", form.getOrDefault("memberId", ""))) {
				if (bonus.getString("state").equals("0")
						&& bonus.getString("indate").compareTo(today) < 0) {
					bonus.put("state", "2");
				}
				if (bonus.getString("state").equals(state)
						&& bonus.getString("shoppingcard").equals(form.get("shoppingcard"))) {
					list.add(withPic(shop, bonus));
				}
			}
			return page(list, form, "list");
		});
		// 可赠送的礼券种类 (seed bonusTypes)
		shop.on("api/bonusChooseDetail.do", form -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject kind : shop.seedRows("bonusTypes", null, null)) {
				list.add(withPic(shop, kind));
			}
			return ok("请选择要赠送的礼券").put("list", new JSONArray(list));
		});
		// 赠送礼券: one of the member's unused certificates of the kind moves to the friend
		shop.on("api/bonusDonate.do", form -> {
			String mobile = form.getOrDefault("mobile", "");
			JSONObject friend = shop.find("members", "mobile", mobile);
			if (friend == null) {
				friend = shop.find("members", "memberCode", mobile);
			}
			if (shop.member(form) == null || friend == null) {
				return fail("该会员不存在");
			}
			String today = ShopServer.now().substring(0, 10);
			for (JSONObject bonus : shop.rows("bonus", form.get("memberId"))) {
				if (bonus.getString("bonusTypeId").equals(form.get("bonusTypeId"))
						&& bonus.getString("state").equals("0")
						&& bonus.getString("indate").compareTo(today) >= 0) {
					bonus.put("memberId", friend.getString("memberId"));
					return ok("赠送成功");
				}
			}
			return fail("您没有可赠送的该礼券");
		});
		// 礼品卡兑换: a seed giftCards card redeems once into the balance
		shop.on("api/giftcardConvertVer2.do", form -> {
			JSONObject member = shop.member(form);
			String cardNum = form.getOrDefault("cardNum", "");
			List<JSONObject> cards = shop.seedRows("giftCards", "cardNum", cardNum);
			if (member == null) {
				return fail("请先登录");
			}
			if (cards.isEmpty() || !cards.get(0).getString("pswd").equals(form.get("pswd"))) {
				return fail("卡号或密码错误");
			}
			if (shop.find("giftcards", "cardNum", cardNum) != null) {
				return fail("该礼品卡已使用");
			}
			shop.table("giftcards").add(new JSONObject().put("cardNum", cardNum)
					.put("memberId", member.getString("memberId")));
			String money = cards.get(0).getString("money");
			shop.changeBalance(member, new BigDecimal(money), "礼品卡充值", "4");
			return ok("兑换成功, 余额增加" + money + "元");
		});
		// 礼品卡说明 (seed giftCardTerms)
		shop.on("api/giftcardRemarkVer2.do", form -> ok("").put("list",
				new JSONArray(shop.seedRows("giftCardTerms", null, null))));
		// 我的存酒
		shop.on("api/storeList.do", form -> {
			JSONArray list = new JSONArray();
			for (JSONObject store : shop.rows("storedwine", form.getOrDefault("memberId", ""))) {
				list.put(new JSONObject().put("storeId", store.getString("storeId"))
						.put("title", store.getString("title"))
						.put("pic", shop.url(store.getString("pic")))
						.put("depict", shop.goods(store.getString("goodsId")).getString("depict"))
						.put("addTime", store.optString("addTime"))
						.put("goodsNum", store.getString("num")));
			}
			return list.length() == 0 ? fail("暂无存酒") : ok("").put("list", list);
		});
		// 提酒申请: takes the numbers from the member's stored wine, to one of its addresses
		shop.on("api/storeDelivery.do", form -> {
			String memberId = form.getOrDefault("memberId", "");
			JSONObject site = shop.find("addresses", "receiptsiteId", form.getOrDefault("siteId", ""));
			if (memberId.isEmpty() || site == null || !site.getString("memberId").equals(memberId)) {
				return fail("请选择配送地址");
			}
			String[] storeIds = form.getOrDefault("storeId", "").split(",");
			String[] nums = form.getOrDefault("goodsNum", "").split(",");
			List<JSONObject> stores = new ArrayList<JSONObject>();
			for (int i = 0; i < storeIds.length; i++) {
				JSONObject store = shop.find("storedwine", "storeId", storeIds[i]);
				if (store == null || !store.getString("memberId").equals(memberId) || i >= nums.length
						|| nums[i].isEmpty() || Integer.parseInt(nums[i]) < 1
						|| Integer.parseInt(nums[i]) > Integer.parseInt(store.getString("num"))) {
					return fail("存酒数量不足");
				}
				stores.add(store);
			}
			for (int i = 0; i < stores.size(); i++) {
				int left = Integer.parseInt(stores.get(i).getString("num")) - Integer.parseInt(nums[i]);
				stores.get(i).put("num", String.valueOf(left));
				if (left == 0) {
					shop.table("storedwine").remove(stores.get(i));
				}
			}
			return ok("提酒申请已提交");
		});
		// 收货地址
		shop.on("api/receiptsiteListVer2.do", form -> {
			List<JSONObject> list = shop.rows("addresses", form.getOrDefault("memberId", ""));
			return list.isEmpty() ? fail("暂无收货地址") : ok("").put("list", new JSONArray(list));
		});
		shop.on("api/receiptsiteDel.do", form -> {
			JSONObject site = shop.find("addresses", "receiptsiteId",
					form.getOrDefault("receiptsiteId", ""));
			if (site == null) {
				return fail("地址不存在");
			}
			shop.table("addresses").remove(site);
			List<JSONObject> left = shop.rows("addresses", site.getString("memberId"));
			if (site.getString("isDefault").equals("1") && !left.isEmpty()) {
				left.get(0).put("isDefault", "1");
			}
			return ok("删除成功");
		});
		shop.on("api/receiptsiteAddVer2.do", form -> {
			JSONObject site = new JSONObject().put("receiptsiteId", shop.newId());
			return saveAddress(shop, form, site) ? ok("添加成功") : fail("请填写完整的地址");
		});
		shop.on("api/receiptsiteEditVer2.do", form -> {
			JSONObject site = shop.find("addresses", "receiptsiteId",
					form.getOrDefault("receiptsiteId", ""));
			if (site == null || !site.getString("memberId").equals(form.get("memberId"))) {
				return fail("地址不存在");
			}
			return saveAddress(shop, form, site) ? ok("编辑成功") : fail("请填写完整的地址");
		});
		// 省市区 (seed regions)
		shop.on("api/chinaRegion.do", form -> ok("").put("jsonString",
				shop.seed().getJSONArray("regions").toString()));
	}

	/** A copy of the row whose pic is the server's absolute address of it. */
	private static JSONObject withPic(ShopServer shop, JSONObject row) throws Exception {
		return new JSONObject(row.toString()).put("pic", shop.url(row.getString("pic")));
	}

	/**
	 * Fills the address from the form and keeps it, when the member, consignee, phone, region and
	 * place are given. The member's first address, or one marked default, becomes its only default.
	 */
	private static boolean saveAddress(ShopServer shop, Map<String, String> form, JSONObject site)
			throws Exception {
		String[] fields = { "memberId", "consignee", "phone", "province", "city", "district", "title",
				"siteName", "detailedAdds", "alternateMobile", "isDefault", "latitude", "longitude" };
		if (shop.member(form) == null) {
			return false;
		}
		for (int i = 1; i < 7; i++) {
			if (form.getOrDefault(fields[i], "").isEmpty()) {
				return false;
			}
		}
		for (String field : fields) {
			site.put(field, form.getOrDefault(field, ""));
		}
		List<JSONObject> others = shop.rows("addresses", site.getString("memberId"));
		others.remove(site);
		if (others.isEmpty()) {
			site.put("isDefault", "1");
		} else if (site.getString("isDefault").equals("1")) {
			for (JSONObject other : others) {
				other.put("isDefault", "0");
			}
		}
		if (!shop.table("addresses").contains(site)) {
			shop.table("addresses").add(site);
		}
		return true;
	}
}
