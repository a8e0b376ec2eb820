// Part of the stand-in shop server (see ShopServer): the home page and goods calls.
package shopserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class GoodsApi {

	/** 首页零售专卖第一页的条数: FirstPage loads the next ones from page 2 with max 6. */
	private static final int TODAY_MAX = 6;

	static void install(ShopServer shop) {
		// 首页: the seed's titles and icons, banners, categories, tags, the flash sale's and the
		// whole-case sale's goods, the wineries and the first page of all goods
		shop.on("api/indexList.do", form -> {
			List<JSONObject> today = goodsRows(shop, shop.seedRows("goods", null, null));
			return copy(shop, shop.seed().getJSONObject("home")).put("status", "true").put("message", "")
					.put("list_top_banner", copies(shop, shop.seedRows("banners", "place", "top")))
					.put("list_middle_banner", copies(shop, shop.seedRows("banners", "place", "middle")))
					.put("list_kind", copies(shop, shop.seedRows("categories", null, null)))
					.put("list_kind_bottom", copies(shop, shop.seedRows("tags", null, null)))
					.put("list_quickly_buy", new JSONArray(activityGoods(shop, activity(shop, "12", ""))))
					.put("list_box_pay", new JSONArray(activityGoods(shop, activity(shop, "11", ""))))
					.put("list_mamous_pre", new JSONArray(wineries(shop)))
					.put("list_today_pre",
							new JSONArray(today.subList(0, Math.min(TODAY_MAX, today.size()))));
		});
		// 首页加载更多
		shop.on("api/todayListVer2.do",
				form -> ShopServer.page(goodsRows(shop, shop.seedRows("goods", null, null)), form, "list"));
		// 商品列表: by category, tag, price range, keyword and activity, sorted by price or sales
		// ("1" rising, "2" falling); when nothing matches, or the app asks again for them, the
		// recommended goods with isRecommend "1"
		shop.on("api/goodsList.do", form -> {
			List<JSONObject> goods = new ArrayList<JSONObject>();
			for (JSONObject g : shop.seedRows("goods", null, null)) {
				BigDecimal price = new BigDecimal(g.getString("price"));
				String min = form.get("minPrice"), max = form.get("maxPrice");
				if (among(form.get("infoType"), g.getString("categoryId"))
						&& among(form.get("tagType"), g.getString("tagsId"))
						&& g.getString("title").contains(form.getOrDefault("keyword", ""))
						&& among(form.get("activityId"), g.optString("activityId"))
						&& (blank(min) || price.compareTo(new BigDecimal(min)) >= 0)
						&& (blank(max) || price.compareTo(new BigDecimal(max)) <= 0)) {
					goods.add(g);
				}
			}
			String recommend = goods.isEmpty() || "1".equals(form.get("isRecommend")) ? "1" : "0";
			if (recommend.equals("1")) {
				goods = shop.seedRows("goods", "recommend", "1");
			}
			String priceSort = form.getOrDefault("priceSort", "0");
			String moodsSort = form.getOrDefault("moodsSort", "0");
			Comparator<JSONObject> order = !priceSort.equals("0")
					? Comparator.comparing(g -> new BigDecimal(g.optString("price")))
					: Comparator.comparing(g -> Integer.valueOf(g.optString("saleNum")));
			if (!priceSort.equals("0") || !moodsSort.equals("0")) {
				goods.sort(priceSort.equals("2") || moodsSort.equals("2") ? order.reversed() : order);
			}
			List<JSONObject> rows = goodsRows(shop, goods);
			for (JSONObject row : rows) {
				row.put("isRecommend", recommend);
			}
			return ShopServer.page(rows, form, "list");
		});
		// 热搜
		shop.on("api/hotseekList.do",
				form -> ShopServer.ok("").put("list", new JSONArray(shop.seedRows("hotwords", null, null))));
		// 关注状态
		shop.on("api/goodsAttentionStatus.do", form -> {
			String unknown = unknown(shop, form);
			return unknown != null ? ShopServer.fail(unknown)
					: ShopServer.ok("").put("isAttention", line(shop, "follows", form) == null ? "0" : "1");
		});
		// 关注或取消关注: turns the member's follow of the goods over
		shop.on("api/goodsAttentionCancel.do", form -> {
			String unknown = unknown(shop, form);
			JSONObject follow = line(shop, "follows", form);
			if (unknown != null) {
				return ShopServer.fail(unknown);
			} else if (follow != null) {
				shop.table("follows").remove(follow);
				return ShopServer.ok("已取消关注").put("isAttention", "0");
			}
			shop.table("follows").add(0, new JSONObject().put("memberId", form.get("memberId")).put("goodsId",
					form.get("goodsId")));
			return ShopServer.ok("关注成功").put("isAttention", "1");
		});
		// 关注的商品, the latest first
		shop.on("api/goodsAttention.do", form -> {
			if (shop.member(form) == null) {
				return ShopServer.fail("请先登录");
			}
			List<JSONObject> goods = new ArrayList<JSONObject>();
			for (JSONObject follow : shop.rows("follows", form.get("memberId"))) {
				goods.add(shop.goods(follow.getString("goodsId")));
			}
			return goods.isEmpty() ? ShopServer.fail("您还没有关注的商品")
					: ShopServer.ok("").put("list", new JSONArray(goodsRows(shop, goods)));
		});
		// 分享内容: the share is recorded (a shares row)
		shop.on("api/goodsShare.do", form -> {
			JSONObject goods = shop.goods(form.get("goodsId"));
			if (goods != null) {
				shop.table("shares").add(new JSONObject().put("shareId", shop.newId())
						.put("goodsId", goods.getString("goodsId")).put("addTime", ShopServer.now()));
			}
			return goods == null ? ShopServer.fail("商品不存在")
					: ShopServer.ok("").put("title", goods.getString("title"))
							.put("depict", goods.getString("depict"))
							.put("url", shop.url("pages/goods.html?goodsId=" + goods.getString("goodsId")));
		});
		// 购物车商品数量: none for no member
		shop.on("api/cartNum.do", form -> ShopServer.ok("").put("shoppingcartNum", cartNum(shop, form)));
		// 加入购物车: one more of the goods in the member's cart line
		shop.on("api/cartAddVer2.do", form -> {
			String unknown = unknown(shop, form);
			if (unknown != null) {
				return ShopServer.fail(unknown);
			}
			JSONObject line = line(shop, "cart", form);
			if (line == null) {
				line = new JSONObject().put("cartId", shop.newId()).put("memberId", form.get("memberId"))
						.put("goodsId", form.get("goodsId")).put("goodsNum", "0").put("isSelect", "1")
						.put("isStore", "0");
				shop.table("cart").add(line);
			}
			line.put("goodsNum", String.valueOf(Integer.parseInt(line.getString("goodsNum")) + 1));
			return ShopServer.ok("已加入购物车").put("shoppingcartNum", cartNum(shop, form));
		});
		// 活动商品(限时抢购 subtype 12, 整箱特卖 11): activity "0" is the first of its kind
		shop.on("api/activityListVer2.do", form -> {
			JSONObject activity = activity(shop, form.get("subtype"), form.get("activityId"));
			if (activity == null) {
				return ShopServer.fail("活动不存在");
			}
			JSONArray pics = activity.getJSONArray("banners"), banners = new JSONArray();
			for (int i = 0; i < pics.length(); i++) {
				banners.put(new JSONObject().put("pic", shop.url(pics.getString(i))));
			}
			return ShopServer.page(activityGoods(shop, activity), form, "list").put("list_banner", banners)
					.put("supertype", activity.getString("supertype"))
					.put("subtype", activity.getString("subtype"))
					.put("activityId", activity.getString("activityId"));
		});
		// 名庄
		shop.on("api/johnstonListVer2.do", form -> ShopServer.page(wineries(shop), form, "lsit"));
		// 名庄的商品
		shop.on("api/goodsJohnstonListVer2.do", form -> {
			String johnstonId = form.get("johnstonId");
			List<JSONObject> winery = shop.seedRows("wineries", "johnstonId", johnstonId);
			return winery.isEmpty() ? ShopServer.fail("酒庄不存在")
					: ShopServer.page(goodsRows(shop, shop.seedRows("goods", "johnstonId", johnstonId)), form,
							"list").put("topPic", shop.url(winery.get(0).getString("topPic")));
		});
		// 积分商城: the gift certificates to be had for points, with the member's points
		shop.on("api/inteshop.do", form -> {
			JSONObject member = shop.member(form);
			if (member == null) {
				return ShopServer.fail("请先登录");
			}
			JSONArray items = copies(shop, shop.seedRows("inteshop", null, null));
			for (int i = 0; i < items.length(); i++) {
				items.getJSONObject(i).put("userInte", member.getString("integral"));
			}
			return ShopServer.ok("").put("list", items);
		});
		// 积分兑换: takes the points and gives the member the gift certificate (a bonus row)
		shop.on("api/inteshopConvert.do", form -> {
			JSONObject member = shop.member(form);
			List<JSONObject> items = shop.seedRows("inteshop", "bonusTypeId", form.get("bonusTypeId"));
			if (member == null || items.isEmpty()) {
				return ShopServer.fail(member == null ? "请先登录" : "礼券不存在");
			}
			JSONObject item = items.get(0);
			int integral = Integer.parseInt(member.getString("integral"))
					- Integer.parseInt(item.getString("buyingInte"));
			if (integral < 0) {
				return ShopServer.fail("积分不足");
			}
			member.put("integral", String.valueOf(integral));
			JSONObject bonus = new JSONObject(shop.seedRows("bonusTypes", "bonusTypeId", item.getString("bonusTypeId"))
					.get(0).toString()).put("bonusId", shop.newId()).put("memberId", member.getString("memberId"))
					.put("state", "0");
			shop.table("bonus").add(0, bonus);
			return ShopServer.ok("兑换成功").put("userIntegral", member.getString("integral"));
		});
	}

	/**
	 * A copy of the seed row whose image and page paths are made addresses of the server.
	 */
	private static JSONObject copy(ShopServer shop, JSONObject row) throws Exception {
		JSONObject copy = new JSONObject();
		for (Iterator<String> keys = row.keys(); keys.hasNext();) {
			String key = keys.next();
			Object value = row.get(key);
			copy.put(key, value instanceof String && ((String) value).matches("(images|pages)/.*")
					? shop.url((String) value) : value);
		}
		return copy;
	}

	private static JSONArray copies(ShopServer shop, List<JSONObject> rows) throws Exception {
		JSONArray copies = new JSONArray();
		for (JSONObject row : rows) {
			copies.put(copy(shop, row));
		}
		return copies;
	}

	/**
	 * The goods as the lists show them, under the names of all their Modes: the prices (newPrice
	 * and goingprice the activity's price, else the price; oldPrice the price), the activity's
	 * stock, end day and the time left to it, and the address of the goods' page.
	 */
	private static List<JSONObject> goodsRows(ShopServer shop, List<JSONObject> goods) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject g : goods) {
			String price = g.getString("price"), activityPrice = g.optString("activityPrice", price);
			JSONObject row = copy(shop, g).put("productId", g.getString("goodsId"))
					.put("goodsName", g.getString("title")).put("url", shop.url("pages/goods.html"))
					.put("newPrice", activityPrice)
					.put("goingprice", activityPrice).put("oldPrice", price).put("oldprice", price)
					.put("actigoodsnum", g.optString("activityNum", g.getString("stock")))
					.put("iscoupon", g.optString("iscoupon", "0")).put("activityEndTime", "");
			for (JSONObject activity : shop.seedRows("activities", "activityId", g.optString("activityId"))) {
				LocalDateTime end = LocalDate.now().plusDays(Long.parseLong(activity.getString("endDays")))
						.atStartOfDay();
				Duration left = Duration.between(LocalDateTime.now(), end);
				row.put("activityEndTime", end.toLocalDate().toString()).put("dayNum", "" + left.toDays())
						.put("hourNum", "" + left.toHoursPart()).put("minuteNum", "" + left.toMinutesPart())
						.put("secondNum", "" + left.toSecondsPart());
			}
			rows.add(row);
		}
		return rows;
	}

	/** The activity of that subtype and id, the first of the subtype for "0" or none, or null. */
	private static JSONObject activity(ShopServer shop, String subtype, String activityId)
			throws Exception {
		for (JSONObject activity : shop.seedRows("activities", "subtype", subtype)) {
			if (blank(activityId) || activityId.equals("0")
					|| activity.getString("activityId").equals(activityId)) {
				return activity;
			}
		}
		return null;
	}

	private static List<JSONObject> activityGoods(ShopServer shop, JSONObject activity) throws Exception {
		return goodsRows(shop, shop.seedRows("goods", "activityId", activity.getString("activityId")));
	}

	/** The wineries, under the names of MaMous_Pre_Mode (id) and Mz_ListItemMode (ids). */
	private static List<JSONObject> wineries(ShopServer shop) throws Exception {
		List<JSONObject> wineries = new ArrayList<JSONObject>();
		for (JSONObject winery : shop.seedRows("wineries", null, null)) {
			String id = winery.getString("johnstonId");
			wineries.add(copy(shop, winery).put("id", id).put("ids", id));
		}
		return wineries;
	}

	/** Whether the value is among the comma list, which takes all when empty. */
	private static boolean among(String list, String value) {
		return blank(list) || Arrays.asList(list.split(",")).contains(value);
	}

	private static boolean blank(String text) {
		return text == null || text.isEmpty();
	}

	/** Why the form's member or goods can't be used, or null. */
	private static String unknown(ShopServer shop, Map<String, String> form) {
		return shop.member(form) == null ? "请先登录"
				: shop.goods(form.get("goodsId")) == null ? "商品不存在" : null;
	}

	/** The row of the table for the form's member and goods, or null. */
	private static JSONObject line(ShopServer shop, String table, Map<String, String> form) {
		for (JSONObject row : shop.table(table)) {
			if (row.optString("memberId").equals(form.get("memberId"))
					&& row.optString("goodsId").equals(form.get("goodsId"))) {
				return row;
			}
		}
		return null;
	}

	/** The number of goods in the form's member's cart. */
	private static String cartNum(ShopServer shop, Map<String, String> form) {
		int number = 0;
		for (JSONObject row : shop.rows("cart", form.get("memberId"))) {
			number += Integer.parseInt(row.optString("goodsNum"));
		}
		return String.valueOf(number);
	}
}
