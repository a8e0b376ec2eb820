package com.example.winequickdelivery.ope.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.winequickdelivery.ShopTestCase;
import com.example.winequickdelivery.mode.LoginMode;
import com.example.winequickdelivery.mode.WeiXinLoginMode;
import com.example.winequickdelivery.mode.WeiXinPeopleMode;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountCallsTest extends ShopTestCase {

	private final ServiceJson sj = new ServiceJson(RuntimeEnvironment.getApplication());

	private static String newMobile() {
		return String.valueOf(13000000000L + System.nanoTime() % 1000000000L);
	}

	private static String code(String mobile) {
		return shop.find("smscodes", "mobile", mobile).optString("code");
	}

	private JSONObject register(String mobile, String shareCode) {
		sj.getYzm(mobile);
		assertEquals("true", sj.register(mobile, code(mobile), "123456", "", "", "", "", shareCode)
				.getStatus());
		return shop.find("members", "mobile", mobile);
	}

	@Test
	public void aFailedRequestGivesFalseAndAMessageAndLeavesNoNullForTheScreen() {
		WeiXinLoginMode token = sj.sendGETRequest("http://127.0.0.1:1/sns/oauth2/access_token",
				new HashMap<String, String>());
		assertEquals("false", token.getStatus());
		assertTrue(token.getMessage().length() > 0);
		assertEquals("", token.getOpenid());
	}

	@Test
	public void weChatsAnswersAreReadAndItsErrorsFailWithItsMessage() throws Exception {
		HttpServer weChat = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		weChat.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String body = query.contains("openid=O1")
					? "{\"openid\":\"O1\",\"nickname\":\"酒友\",\"headimgurl\":\"http:\\/\\/img\\/1\"}"
					: query.contains("code=good") ? "{\"access_token\":\"T1\",\"openid\":\"O1\"}"
					: "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		weChat.start();
		String url = "http://127.0.0.1:" + weChat.getAddress().getPort() + "/sns/";
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("code", "good");
			WeiXinLoginMode token = sj.sendGETRequest(url + "oauth2/access_token", params);
			assertEquals("true", token.getStatus());
			assertEquals("T1", token.getAccess_token());
			params.put("openid", token.getOpenid());
			WeiXinPeopleMode people = sj.sendGETRequestUser(url + "userinfo", params);
			assertEquals("酒友", people.getNickname());
			assertEquals("http://img/1", people.getHeadimgurl());
			params.clear();
			params.put("code", "used");
			token = sj.sendGETRequest(url + "oauth2/access_token", params);
			assertEquals("false", token.getStatus());
			assertEquals("invalid code", token.getMessage());
		} finally {
			weChat.stop(0);
		}
	}

	@Test
	public void aMemberRegistersWithTheCodeSentToItsNumberAndSignsInWithItsPassword() {
		String mobile = newMobile();
		sj.getYzm(mobile);
		assertEquals("验证码错误",
				sj.register(mobile, "x" + code(mobile), "123456", "", "", "", "", "").getMessage());
		JSONObject member = register(mobile, "");
		assertEquals("该手机号已注册",
				sj.register(mobile, code(mobile), "654321", "", "", "", "", "").getMessage());
		LoginMode login = sj.Login(mobile, "654321", "", "", "", "");
		assertEquals("false", login.getStatus());
		assertEquals("密码错误", login.getMessage());
		login = sj.Login(mobile, "123456", "", "", "", "");
		assertEquals(member.optString("memberId"), login.getMemberId());
		assertEquals("0", login.getIsBinding());
	}

	@Test
	public void aShareCodeGivesTheNewMemberAndItsOwnerAGiftCertificate() {
		JSONObject owner = register(newMobile(), "");
		String mobile = newMobile();
		sj.getYzm(mobile);
		assertEquals("推荐码不存在",
				sj.register(mobile, code(mobile), "123456", "", "", "", "", "NONE").getMessage());
		JSONObject friend = register(mobile, sj.getShareGiftData(owner.optString("memberId"))
				.getMemberCode());
		assertEquals("1", sj.GetPeopleCenterDate(owner.optString("memberId")).getBonus());
		assertEquals("1", sj.GetPeopleCenterDate(friend.optString("memberId")).getBonus());
	}

	@Test
	public void anOpenIdSignsInAsTheAccountItIsBoundTo() {
		String mobile = newMobile(), openid = "wx" + mobile;
		JSONObject member = register(mobile, "");
		LoginMode first = sj.Login("", "", openid, "", "酒友", "");
		assertEquals("true", first.getStatus());
		assertEquals("1", first.getIsBinding());
		assertEquals("密码错误",
				sj.bandLogin(mobile, "000000", openid, "", "酒友", "").getMessage());
		assertEquals("true", sj.bandLogin(mobile, "123456", openid, "", "酒友", "").getStatus());
		LoginMode bound = sj.Login("", "", openid, "", "酒友", "");
		assertEquals(member.optString("memberId"), bound.getMemberId());
		assertEquals("0", bound.getIsBinding());
	}

	@Test
	public void thePayPasswordIsSetOnceAndChangedOnlyWithTheOldOne() {
		String memberId = register(newMobile(), "").optString("memberId");
		assertEquals("0", sj.getMyAdminDate(memberId).getIspwd());
		assertEquals("true", sj.SetTakeMoneyPwd(memberId, "", "111111", "0"));
		assertEquals("1", sj.getMyAdminDate(memberId).getIspwd());
		assertEquals("false", sj.SetTakeMoneyPwd(memberId, "", "222222", "0"));
		assertEquals("false", sj.SetTakeMoneyPwd(memberId, "000000", "222222", "1"));
		assertEquals("true", sj.SetTakeMoneyPwd(memberId, "111111", "222222", "1"));
	}
}
