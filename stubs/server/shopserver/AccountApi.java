// Part of the stand-in shop server (see ShopServer): the account and member calls. The SMS codes
// that memberGetNote.do makes are kept in the "smscodes" table ({mobile, code}) and printed on the
// console, where the text message would go. Feedback goes to the "feedback" table.
package shopserver;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

class AccountApi {

	/** A path that answers only for the member the form's memberId names. */
	interface MemberApi {
		JSONObject answer(JSONObject member, Map<String, String> form) throws Exception;
	}

	static void install(ShopServer shop) {
		// 短信验证码: a new random code for the mobile number
		shop.on("api/memberGetNote.do", form -> {
			String mobile = form.getOrDefault("mobile", "");
			JSONObject row = shop.find("smscodes", "mobile", mobile);
			if (row == null) {
				row = new JSONObject().put("mobile", mobile);
				shop.table("smscodes").add(row);
			}
			row.put("code", String.format("%06d", new Random().nextInt(1000000)));
			System.out.println("短信验证码 " + mobile + ": " + row.getString("code"));
			return ShopServer.ok("验证码已发送");
		});
		shop.on("api/memberRegister.do", form -> {
			String shareCode = form.getOrDefault("shareCode", "");
			JSONObject referrer = shop.find("members", "memberCode", shareCode);
			if (!codeSent(shop, form)) {
				return ShopServer.fail("验证码错误");
			} else if (byMobile(shop, form) != null) {
				return ShopServer.fail("该手机号已注册");
			} else if (!shareCode.isEmpty() && referrer == null) {
				return ShopServer.fail("推荐码不存在");
			}
			JSONObject member = shop.newMember(form.get("mobile"), form.getOrDefault("pswd", ""));
			bind(shop, member, form);
			if (referrer != null) {
				shareGift(shop, referrer);
				shareGift(shop, member);
			}
			return ShopServer.ok("注册成功");
		});
		// 登录: by mobile and password, or by a WeChat openid / QQ qqopenid; an open id seen
		// first makes a member without a mobile number, to be bound (isBinding "1")
		shop.on("api/memberLoginVer2.do", form -> {
			if (!form.getOrDefault("mobile", "").isEmpty()) {
				return signIn(shop, form);
			}
			for (String key : new String[] { "openid", "qqopenid" }) {
				String id = form.getOrDefault(key, "");
				if (!id.isEmpty()) {
					JSONObject member = shop.find("members", key, id);
					if (member == null) {
						member = shop.newMember("", "").put(key, id);
						for (String field : new String[] { "name", "pic" }) {
							if (!form.getOrDefault(field, "").isEmpty()) {
								member.put(field, form.get(field));
							}
						}
					}
					return signedIn(member);
				}
			}
			return ShopServer.fail("登录失败: 没有帐号或授权");
		});
		// 绑定登录: the open ids go to the account of that mobile number and password
		shop.on("api/memberLoginBindingVer2.do", form -> {
			JSONObject answer = signIn(shop, form);
			if ("true".equals(answer.getString("status"))) {
				bind(shop, shop.find("members", "memberId", answer.getString("memberId")), form);
				answer.put("message", "绑定成功");
			}
			return answer;
		});
		reset(shop, "api/memberForgetPswd.do", "pswd");
		reset(shop, "api/memberForgetPayPswd.do", "payPswd");
		edit(shop, "api/memberEditName.do", "name");
		edit(shop, "api/memberEditRealName.do", "realName");
		edit(shop, "api/memberEditSex.do", "sex");
		edit(shop, "api/memberEditBirthday.do", "birthday");
		edit(shop, "api/memberEditAlternateMobile.do", "alternateMobile");
		password(shop, "api/memberEditPswd.do", "pswd", "oldPswd");
		password(shop, "api/memberEditPayPswd.do", "payPswd", "oldPayPswd");
		// 绑定手机: a free number with its SMS code; a member without one sets its password too
		onMember(shop, "api/memberEditMoblie.do", (member, form) -> {
			JSONObject holder = byMobile(shop, form);
			if (!codeSent(shop, form)) {
				return ShopServer.fail("验证码错误");
			} else if (holder != null && holder != member) {
				return ShopServer.fail("该手机号已被使用");
			}
			member.put("mobile", form.get("mobile"));
			if (!form.getOrDefault("pswd", "").isEmpty()) {
				member.put("pswd", form.get("pswd"));
			}
			return ShopServer.ok("绑定成功");
		});
		onMember(shop, "api/memberCenterVer2.do", (member, form) -> {
			JSONObject account = shop.seed().getJSONObject("account");
			return ShopServer.ok("").put("memberName", member.getString("name"))
					.put("memberNum", member.getString("memberCode"))
					.put("pic", member.getString("pic"))
					.put("balance", member.getString("balance"))
					.put("integral", member.getString("integral"))
					.put("level", level(shop, member).getString("levelId"))
					.put("levelurl", shop.url(account.getString("levelurl")))
					.put("bonus", count(shop, "bonus", member, "state", "0"))
					.put("notPayCount", count(shop, "orders", member, "ordersState", "1"))
					.put("isChoose", account.getString("isChoose"))
					.put("serviceTel", account.getString("serviceTel"))
					.put("serviceQq", account.getString("serviceQq"));
		});
		// 会员等级: the next level's points, or the top level's own
		onMember(shop, "api/level.do", (member, form) -> {
			List<JSONObject> levels = shop.seedRows("levels", null, null);
			JSONObject level = level(shop, member);
			JSONObject next = levels.get(Math.min(levels.indexOf(level) + 1, levels.size() - 1));
			int left = next.getInt("integral") - member.getInt("integral");
			return ShopServer.ok("").put("nowLevel", level.getString("levelId"))
					.put("nowScore", member.getString("integral"))
					.put("maxScore", next.getString("integral"))
					.put("remark", next == level ? "您已是最高等级"
							: "再得" + left + "积分升级为" + next.getString("levelName"));
		});
		onMember(shop, "api/memberMyAccountVer2.do", (member, form) -> {
			JSONObject answer = ShopServer.ok("");
			for (String field : new String[] { "name", "realName", "sex", "birthday", "pic",
					"mobile", "alternateMobile" }) {
				answer.put(field, member.getString(field));
			}
			return answer.put("boundphone", member.getString("alternateMobile"))
					.put("ispwd", member.getString("payPswd").isEmpty() ? "0" : "1")
					.put("phone", shop.seed().getJSONObject("account").getString("serviceTel"));
		});
		onMember(shop, "api/memberCode.do", (member, form) -> {
			JSONObject gift = shop.seed().getJSONObject("sharegift");
			JSONObject kind = shop.seedRows("bonusTypes", "bonusTypeId", gift.getString("bonusTypeId")).get(0);
			String memberCode = member.getString("memberCode");
			return ShopServer.ok("").put("title", gift.getString("title"))
					.put("criteriaType", kind.getString("criteriaType"))
					.put("criteria", kind.getString("criteria")).put("memberCode", memberCode)
					.put("shareUrl", shop.url("pages/share.html?code=" + memberCode));
		});
		onMember(shop, "api/feedbackAdd.do", (member, form) -> {
			shop.table("feedback").add(new JSONObject().put("feedbackId", shop.newId())
					.put("memberId", member.getString("memberId"))
					.put("content", form.getOrDefault("content", ""))
					.put("kind", form.getOrDefault("kind", "")).put("addTime", ShopServer.now()));
			return ShopServer.ok("感谢您的反馈");
		});
	}

	private static void onMember(ShopServer shop, String path, MemberApi api) {
		shop.on(path, form -> {
			JSONObject member = shop.member(form);
			return member == null ? ShopServer.fail("会员不存在") : api.answer(member, form);
		});
	}

	/** Sets the member's field to the form's field of that name. */
	private static void edit(ShopServer shop, String path, String field) {
		onMember(shop, path, (member, form) -> {
			member.put(field, form.getOrDefault(field, ""));
			return ShopServer.ok("修改成功");
		});
	}

	/** Sets a password when the form's old one is the member's ("" while none is set). */
	private static void password(ShopServer shop, String path, String field, String oldField) {
		onMember(shop, path, (member, form) -> {
			if (!member.getString(field).equals(form.getOrDefault(oldField, ""))) {
				return ShopServer.fail("原密码错误");
			}
			member.put(field, form.getOrDefault(field, ""));
			return ShopServer.ok("修改成功");
		});
	}

	/** Sets the password of the member of the form's mobile number, given the code sent to it. */
	private static void reset(ShopServer shop, String path, String field) {
		shop.on(path, form -> {
			JSONObject member = byMobile(shop, form);
			if (member == null) {
				return ShopServer.fail("该手机号未注册");
			} else if (!codeSent(shop, form)) {
				return ShopServer.fail("验证码错误");
			}
			member.put(field, form.getOrDefault(field, ""));
			return ShopServer.ok("密码已重置");
		});
	}

	private static JSONObject signIn(ShopServer shop, Map<String, String> form) throws Exception {
		JSONObject member = byMobile(shop, form);
		if (member == null) {
			return ShopServer.fail("该手机号未注册");
		} else if (!member.getString("pswd").equals(form.get("pswd"))) {
			return ShopServer.fail("密码错误");
		}
		return signedIn(member);
	}

	private static JSONObject signedIn(JSONObject member) throws Exception {
		return ShopServer.ok("登录成功").put("memberId", member.getString("memberId"))
				.put("isBinding", member.getString("mobile").isEmpty() ? "1" : "0");
	}

	/** The member with the form's mobile number, or null. */
	private static JSONObject byMobile(ShopServer shop, Map<String, String> form) {
		String mobile = form.getOrDefault("mobile", "");
		return mobile.isEmpty() ? null : shop.find("members", "mobile", mobile);
	}

	/** Whether the form's code is the last one sent to its mobile number. */
	private static boolean codeSent(ShopServer shop, Map<String, String> form) {
		JSONObject row = shop.find("smscodes", "mobile", form.getOrDefault("mobile", ""));
		return row != null && row.optString("code").equals(form.get("code"));
	}

	/** Moves the form's open ids (openid, qqopenid) that are given to the member. */
	private static void bind(ShopServer shop, JSONObject member, Map<String, String> form)
			throws Exception {
		for (String key : new String[] { "openid", "qqopenid" }) {
			String id = form.getOrDefault(key, "");
			if (!id.isEmpty()) {
				for (JSONObject other : shop.table("members")) {
					if (other.optString(key).equals(id)) {
						other.put(key, "");
					}
				}
				member.put(key, id);
			}
		}
	}

	/** The highest seed level whose points the member's points reach. */
	private static JSONObject level(ShopServer shop, JSONObject member) throws Exception {
		JSONObject level = null;
		for (JSONObject row : shop.seedRows("levels", null, null)) {
			if (row.getInt("integral") <= member.getInt("integral")) {
				level = row;
			}
		}
		return level;
	}

	/** How many rows of the table are the member's and hold the value in the field. */
	private static String count(ShopServer shop, String table, JSONObject member, String field,
			String value) {
		int count = 0;
		for (JSONObject row : shop.rows(table, member.optString("memberId"))) {
			if (row.optString(field).equals(value)) {
				count++;
			}
		}
		return String.valueOf(count);
	}

	/** Gives the member an unused gift certificate of the seed's "sharegift" kind, for its days. */
	private static void shareGift(ShopServer shop, JSONObject member) throws Exception {
		JSONObject gift = shop.seed().getJSONObject("sharegift");
		JSONObject kind = shop.seedRows("bonusTypes", "bonusTypeId", gift.getString("bonusTypeId")).get(0);
		Date end = new Date(System.currentTimeMillis() + 86400000L * gift.getInt("days"));
		shop.table("bonus").add(new JSONObject(kind.toString()).put("bonusId", shop.newId())
				.put("memberId", member.getString("memberId")).put("state", "0")
				.put("stdate", ShopServer.now())
				.put("indate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(end)));
	}
}
