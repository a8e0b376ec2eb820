// Part of the stand-in shop server (see ShopServer): the cart, checkout, orders and payment calls.
package shopserver;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

import cn.iimob.net.keys.android.SecretKey;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Cart rows {cartId, memberId, goodsId, goodsNum, isSelect, isStore}; orders (table "orders",
 * newest first) hold OrderListDetailMode's and MyorderMode's fields, their lines under "mode".
 * ordersState: 1 unpaid, 2 paid, 3 packing, 4 on the way, 5 finished, 6 cancelled (3 to 5 are the
 * shop's steps, which nothing here takes). backState: 0 none, 1 return under review (2 approved,
 * 3 refused, 4 refunding, 5 cancelled are the shop's review). Only the balance pays: WeChat gets
 * a prepay id and never pays. Delivery kinds, time slots, review tags and the WeChat merchant come
 * from the seed ("logistics", "deliveryTimes", "reviewTags", "wxpay").
 */
class OrderApi {

	static void install(ShopServer shop) {
		shop.on("api/cartListVer2.do", form -> cart(shop, form));
		shop.on("api/cartEditVer2.do", form -> cartNumber(shop, form));
		shop.on("api/cartIsSelect.do", form -> cartSelect(shop, form));
		shop.on("api/cartDel.do", form -> cartDelete(shop, form));
		shop.on("api/ordersCheck.do", form -> checkout(shop, form));
		shop.on("api/deliveryTimeList.do",
				form -> ok("").put("list", new JSONArray(shop.seedRows("deliveryTimes", null, null))));
		shop.on("api/logisticsPay.do", form -> logistics(shop, form));
		shop.on("api/ordersSubmitVer2.do", form -> submit(shop, form));
		shop.on("api/ordersBalance.do", form -> balancePay(shop, form));
		// 补差额的充值单 (无充值方案, 按 money); 充值中心的充值单走同一路径
		shop.on("api/ordersList.do", form -> ShopServer.page(shop.rows("orders", form.get("memberId")), form,
				"list"));
		shop.on("api/ordersDetail.do", form -> detail(shop, form));
		shop.on("api/ordersNotPaidCancelVer2.do", form -> cancelUnpaid(shop, form));
		shop.on("api/ordersEntryCancel.do", form -> returnOrder(shop, form));
		shop.on("api/ordersDelete.do", form -> delete(shop, form));
		shop.on("api/clauseList.do",
				form -> ok("").put("list", new JSONArray(shop.seedRows("reviewTags", null, null))));
		shop.on("api/commentsAdd.do", form -> review(shop, form));
		shop.on("api/ordersWxReqVer2.do", form -> wxPay(shop, form, "orders", "ordersState", "1"));
		shop.on("api/ordersWxPayVer2.do", form -> wxPay(shop, form, "recharges", "state", "0"));
	}

	// 购物车: 各行及其商品; 空购物车答 status "0"
	private static JSONObject cart(ShopServer shop, Map<String, String> form) throws Exception {
		if (shop.member(form) == null) {
			return fail("请先登录");
		}
		JSONArray list = new JSONArray();
		for (JSONObject row : cartRows(shop, form.get("memberId"), false)) {
			JSONObject goods = shop.goods(row.getString("goodsId"));
			int stock = Integer.parseInt(goods.getString("stock"));
			list.put(new JSONObject(row.toString()).put("title", goods.getString("title"))
					.put("depict", goods.getString("depict")).put("pic", shop.url(goods.getString("pic")))
					.put("price", goods.getString("price")).put("limitnum", goods.getString("limitnum"))
					.put("stock", stock >= 20 ? "充足" : stock > 0 ? stock + " 件" : "无货"));
		}
		return list.length() == 0 ? fail("购物车是空的").put("status", "0")
				: ok("").put("list", list);
	}

	private static JSONObject cartNumber(ShopServer shop, Map<String, String> form) throws Exception {
		JSONObject row = null;
		for (JSONObject r : cartRows(shop, form.get("memberId"), false)) {
			row = r.getString("goodsId").equals(form.get("goodsId")) ? r : row;
		}
		if (row == null) {
			return fail("购物车中没有这件商品");
		}
		int number = Integer.parseInt(form.get("goodsNum"));
		if (number < 1 || number > Integer.parseInt(shop.goods(form.get("goodsId")).getString("stock"))) {
			return fail("库存不足");
		}
		row.put("goodsNum", String.valueOf(number));
		return ok("修改成功");
	}

	private static JSONObject cartSelect(ShopServer shop, Map<String, String> form) throws Exception {
		boolean changed = false;
		for (JSONObject row : cartRows(shop, form.get("memberId"), false)) {
			if ("1".equals(form.get("isSelectAll"))
					|| row.getString("goodsId").equals(form.get("goodsId"))) {
				row.put("isSelect", form.get("isSelect"));
				changed = true;
			}
		}
		return changed ? ok("") : fail("购物车中没有这件商品");
	}

	private static JSONObject cartDelete(ShopServer shop, Map<String, String> form) throws Exception {
		List<String> ids = Arrays.asList(form.get("cartId").split(","));
		boolean all = "1".equals(form.get("isDeleteAll"));
		boolean removed = shop.table("cart").removeIf(row -> row.optString("memberId")
				.equals(form.get("memberId")) && (all || ids.contains(row.optString("cartId"))));
		return removed ? ok("删除成功") : fail("请至少选择一件商品");
	}

	// 结算: 选中的商品与总价, 默认地址, 默认配送方式
	private static JSONObject checkout(ShopServer shop, Map<String, String> form) throws Exception {
		List<JSONObject> rows = cartRows(shop, form.get("memberId"), true);
		if (shop.member(form) == null || rows.isEmpty()) {
			return fail("请至少选择一件商品");
		}
		JSONArray list = new JSONArray();
		for (JSONObject row : rows) {
			JSONObject goods = shop.goods(row.getString("goodsId"));
			list.put(new JSONObject().put("pic", shop.url(goods.getString("pic")))
					.put("title", goods.getString("title")).put("price", goods.getString("price"))
					.put("goodsNum", row.getString("goodsNum")));
		}
		JSONObject address = null;
		for (JSONObject a : shop.rows("addresses", form.get("memberId"))) {
			if (address == null || a.optString("isDefault").equals("1")) {
				address = a;
			}
		}
		JSONObject kind = shop.seedRows("logistics", null, null).get(0);
		String total = money(total(shop, rows));
		return receipt(ok("").put("list", list).put("total", total).put("invoiceBalance", total)
				.put("cartNum", String.valueOf(rows.size())).put("logisticsId", kind.getString("logisticsId"))
				.put("logisticsType", kind.getString("logisticsType")), address);
	}

	// 配送方式 (isSpecialCar 1快递 2专车 3自提) 的运费, 未选时为空; 礼券须可用
	private static JSONObject logistics(ShopServer shop, Map<String, String> form) throws Exception {
		List<JSONObject> rows = cartRows(shop, form.get("memberId"), true);
		if (shop.member(form) == null || rows.isEmpty()) {
			return fail("请至少选择一件商品");
		}
		BigDecimal total = total(shop, rows);
		if (!form.get("bonusId").isEmpty() && bonus(shop, form, total) == null) {
			return fail("礼券不可用");
		}
		List<JSONObject> kinds = shop.seedRows("logistics", "isSpecialCar", form.get("isSpecialCar"));
		if (kinds.isEmpty()) {
			return ok("").put("freight", "").put("logisticsId", "").put("depict", "");
		}
		// 过了最后一个时段的开始时间, 专车次日送达
		List<JSONObject> times = shop.seedRows("deliveryTimes", null, null);
		String now = new SimpleDateFormat("HH:mm").format(new Date());
		boolean late = now.compareTo(times.get(times.size() - 1).getString("minTime")) > 0;
		JSONObject kind = kinds.get(0);
		return ok(kind.getString("title")).put("logisticsId", kind.getString("logisticsId"))
				.put("freight", money(freight(kind, total))).put("depict", kind.getString("depict"))
				.put("secondDay", late ? "1" : "0");
	}

	// 提交订单: 选中的行成为订单, 从购物车移去; 礼券记为已用
	private static JSONObject submit(ShopServer shop, Map<String, String> form) throws Exception {
		JSONObject member = shop.member(form);
		List<JSONObject> rows = cartRows(shop, form.get("memberId"), true);
		if (member == null || rows.isEmpty()) {
			return fail("请至少选择一件商品");
		}
		JSONObject address = shop.find("addresses", "receiptsiteId", form.get("siteId"));
		if (address == null || !address.optString("memberId").equals(form.get("memberId"))) {
			return fail("请填写收货地址");
		}
		List<JSONObject> kinds = shop.seedRows("logistics", "logisticsId", form.get("logisticsId"));
		if (kinds.isEmpty()) {
			return fail("请选择配送方式");
		}
		BigDecimal total = total(shop, rows);
		JSONObject bonus = form.get("bonusId").isEmpty() ? null : bonus(shop, form, total);
		if (!form.get("bonusId").isEmpty() && bonus == null) {
			return fail("礼券不可用");
		}
		BigDecimal freight = freight(kinds.get(0), total);
		BigDecimal bonusPay = bonus == null ? BigDecimal.ZERO
				: new BigDecimal(bonus.getString("couponPrice")).min(total.add(freight));
		BigDecimal pay = total.add(freight).subtract(bonusPay);
		JSONArray lines = new JSONArray(), pics = new JSONArray();
		int number = 0;
		for (JSONObject row : rows) {
			JSONObject goods = shop.goods(row.getString("goodsId"));
			lines.put(new JSONObject().put("goodsId", goods.getString("goodsId"))
					.put("title", goods.getString("title")).put("pic", shop.url(goods.getString("pic")))
					.put("price", goods.getString("price")).put("goodsNum", row.getString("goodsNum"))
					.put("isStore", row.optString("isStore", "0")).put("isComments", "0")
					.put("url", shop.url("pages/goods.html")));
			pics.put(shop.url(goods.getString("pic")));
			number += Integer.parseInt(row.getString("goodsNum"));
		}
		String ordersId = shop.newId();
		String title = lines.getJSONObject(0).getString("title");
		JSONObject order = receipt(new JSONObject(), address).put("ordersId", ordersId)
				.put("ordersNum", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ordersId)
				.put("memberId", form.get("memberId")).put("ordersState", "1").put("backState", "0")
				.put("result", "").put("isTakeOrder", "2").put("payWay", "").put("addTime", ShopServer.now())
				.put("mode", lines).put("pic", pics).put("goodsNum", String.valueOf(number))
				.put("dec", title).put("ordersTitle", title).put("totalPrice", money(total))
				.put("freight", money(freight)).put("boundsPay", money(bonusPay)).put("payMoney", money(pay))
				.put("bonusId", form.get("bonusId")).put("logisticsId", form.get("logisticsId"))
				.put("logisticsType", kinds.get(0).getString("logisticsType"))
				.put("sendtime", form.get("deliveryTime")).put("invoiceTitle", form.get("invoiceTitle"))
				.put("invoiceContent", form.get("invoiceContent"));
		shop.table("orders").add(0, order);
		shop.table("cart").removeAll(rows);
		if (bonus != null) {
			bonus.put("state", "1");
		}
		BigDecimal diff = pay.subtract(new BigDecimal(member.getString("balance"))).max(BigDecimal.ZERO);
		return ok("订单提交成功").put("ordersId", ordersId)
				.put("ordersNum", order.getString("ordersNum")).put("payTotals", money(pay))
				.put("payTotal", pay.multiply(new BigDecimal(100)).doubleValue() + "")
				.put("dec", title).put("diff", money(diff));
	}

	// 余额支付: 支付密码对且余额够; 存酒的商品记入存酒
	private static JSONObject balancePay(ShopServer shop, Map<String, String> form) throws Exception {
		JSONObject member = shop.member(form);
		JSONObject order = order(shop, form);
		if (member == null || order == null || !order.getString("ordersState").equals("1")) {
			return fail("订单不存在或已支付");
		}
		if (member.getString("payPswd").isEmpty()) {
			return fail("请先设置支付密码");
		}
		if (!member.getString("payPswd").equals(form.get("payPswd"))) {
			return fail("支付密码错误");
		}
		BigDecimal pay = new BigDecimal(order.getString("payMoney"));
		if (new BigDecimal(member.getString("balance")).compareTo(pay) < 0) {
			return fail("余额不足");
		}
		shop.changeBalance(member, pay.negate(), "订单支付", "3");
		order.put("ordersState", "2").put("payWay", "3");
		JSONArray lines = order.getJSONArray("mode");
		for (int i = 0; i < lines.length(); i++) {
			JSONObject line = lines.getJSONObject(i);
			if (line.getString("isStore").equals("1")) {
				shop.table("storedwine").add(new JSONObject().put("storeId", shop.newId())
						.put("memberId", form.get("memberId")).put("goodsId", line.getString("goodsId"))
						.put("title", line.getString("title"))
						.put("pic", shop.goods(line.getString("goodsId")).getString("pic"))
						.put("num", line.getString("goodsNum")).put("ordersId", order.getString("ordersId"))
						.put("addTime", order.getString("addTime")));
			}
		}
		return ok("支付成功");
	}

	/** A recharge order of the money for the member, waiting for a payment ("recharges"). */
	static JSONObject recharge(ShopServer shop, JSONObject member, BigDecimal money) throws Exception {
		String rechargeId = shop.newId();
		JSONObject row = new JSONObject().put("rechargeId", rechargeId)
				.put("memberId", member.getString("memberId")).put("ordersNum", "R" + rechargeId)
				.put("money", money(money)).put("state", "0");
		shop.table("recharges").add(row);
		return ok("").put("ordersId", rechargeId).put("ordersNum", row.getString("ordersNum"))
				.put("total", row.getString("money"));
	}

	private static JSONObject detail(ShopServer shop, Map<String, String> form) throws Exception {
		JSONObject order = shop.find("orders", "ordersId", form.get("ordersId"));
		return order == null ? fail("订单不存在")
				: new JSONObject(order.toString()).put("status", "true").put("message", "");
	}

	// 取消未付款的订单, 礼券退回
	private static JSONObject cancelUnpaid(ShopServer shop, Map<String, String> form)
			throws Exception {
		JSONObject order = order(shop, form);
		if (order == null || !order.getString("ordersState").equals("1")) {
			return fail("只能取消待付款的订单");
		}
		order.put("ordersState", "6");
		JSONObject bonus = shop.find("bonus", "bonusId", order.getString("bonusId"));
		if (bonus != null) {
			bonus.put("state", "0");
		}
		return ok("订单已取消");
	}

	// 已付款未完成的订单申请退单 (审核未通过的可再申请), 等店家审核
	private static JSONObject returnOrder(ShopServer shop, Map<String, String> form) throws Exception {
		JSONObject order = order(shop, form);
		if (order == null || !"234".contains(order.getString("ordersState"))
				|| !"03".contains(order.getString("backState"))) {
			return fail("该订单不能退单");
		}
		order.put("backState", "1").put("remark", form.get("remark"));
		return ok("退单申请已提交, 请等待审核");
	}

	// 只删除已完成、已取消或退单成功的订单
	private static JSONObject delete(ShopServer shop, Map<String, String> form) throws Exception {
		JSONObject order = order(shop, form);
		if (order == null || !("56".contains(order.getString("ordersState"))
				|| order.getString("backState").equals("5"))) {
			return fail("只能删除已完成或已取消的订单");
		}
		shop.table("orders").remove(order);
		return ok("删除成功");
	}

	// 评价已完成订单 (按订单号) 的一件未评价的商品
	private static JSONObject review(ShopServer shop, Map<String, String> form) throws Exception {
		JSONObject order = shop.find("orders", "ordersNum", form.get("ordersNum"));
		if (order == null || !order.getString("memberId").equals(form.get("memberId"))
				|| !order.getString("ordersState").equals("5")) {
			return fail("订单完成后才能评价");
		}
		JSONArray lines = order.getJSONArray("mode");
		for (int i = 0; i < lines.length(); i++) {
			JSONObject line = lines.getJSONObject(i);
			if (line.getString("goodsId").equals(form.get("goodsId"))
					&& line.getString("isComments").equals("0")) {
				line.put("isComments", "1");
				JSONObject comment = new JSONObject(form).put("addTime", ShopServer.now());
				comment.remove(SecretKey.SIGN);
				shop.table("comments").add(comment);
				return ok("评价成功");
			}
		}
		return fail("这件商品已评价");
	}

	// 微信支付请求: 未付款的订单或充值单得到一个预支付单号
	private static JSONObject wxPay(ShopServer shop, Map<String, String> form, String table,
			String stateField, String unpaid) throws Exception {
		JSONObject row = shop.find(table, "ordersNum", form.get("ordersNum"));
		if (row == null || !row.getString("memberId").equals(form.get("memberId"))
				|| !row.getString(stateField).equals(unpaid)) {
			return fail("订单不存在或已支付");
		}
		JSONObject merchant = shop.seed().getJSONObject("wxpay");
		// The prepay id is made up here as "wx" plus newId, whereas with WeChat Pay the merchant
		// server gets it from WeChat's unified order call. No step here or anywhere in this class
		// marks the order or recharge paid after this answer, so the row keeps its unpaid state.
		row.put("prepayid", "wx" + shop.newId());
		JSONObject answer = ok("").put("appid", merchant.getString("appid"))
				.put("partnerid", merchant.getString("partnerid")).put("prepayid", row.getString("prepayid"))
				.put("noncestr", UUID.randomUUID().toString().replace("-", ""))
				.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
				.put("packageValue", "Sign=WXPay");
		String text = "appid=" + answer.getString("appid") + "&noncestr=" + answer.getString("noncestr")
				+ "&package=Sign=WXPay&partnerid=" + answer.getString("partnerid") + "&prepayid="
				+ answer.getString("prepayid") + "&timestamp=" + answer.getString("timestamp") + "&key="
				+ merchant.getString("key");
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return answer.put("sign", String.format("%032X", new BigInteger(1, digest)));
	}

	private static List<JSONObject> cartRows(ShopServer shop, String memberId, boolean selected) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : shop.rows("cart", memberId)) {
			if (!selected || row.optString("isSelect").equals("1")) {
				rows.add(row);
			}
		}
		return rows;
	}

	private static BigDecimal total(ShopServer shop, List<JSONObject> rows) throws Exception {
		BigDecimal total = BigDecimal.ZERO;
		for (JSONObject row : rows) {
			total = total.add(new BigDecimal(shop.goods(row.getString("goodsId")).getString("price"))
					.multiply(new BigDecimal(row.getString("goodsNum"))));
		}
		return total;
	}

	// 运费: 满 freeTotal 免运费
	private static BigDecimal freight(JSONObject kind, BigDecimal total) throws Exception {
		return total.compareTo(new BigDecimal(kind.getString("freeTotal"))) >= 0 ? BigDecimal.ZERO
				: new BigDecimal(kind.getString("freight"));
	}

	// 会员未用的礼券, 且总价不低于它的使用门槛 cost
	private static JSONObject bonus(ShopServer shop, Map<String, String> form, BigDecimal total) {
		JSONObject bonus = shop.find("bonus", "bonusId", form.get("bonusId"));
		return bonus != null && bonus.optString("memberId").equals(form.get("memberId"))
				&& bonus.optString("state").equals("0")
				&& new BigDecimal(bonus.optString("cost", "0")).compareTo(total) <= 0 ? bonus : null;
	}

	// 收货人: 地址为空时各项为空
	private static JSONObject receipt(JSONObject to, JSONObject address) throws Exception {
		boolean none = address == null;
		return to.put("siteId", none ? "" : address.getString("receiptsiteId"))
				.put("receiptName", none ? "" : address.getString("consignee"))
				.put("phoneNum", none ? "" : address.getString("phone"))
				.put("receiptSite", none ? "" : address.optString("province") + address.optString("city")
						+ address.optString("district") + address.optString("detailedAdds"));
	}

	private static JSONObject order(ShopServer shop, Map<String, String> form) {
		JSONObject order = shop.find("orders", "ordersId", form.get("ordersId"));
		return order != null && order.optString("memberId").equals(form.get("memberId")) ? order : null;
	}

	private static String money(BigDecimal amount) {
		return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
