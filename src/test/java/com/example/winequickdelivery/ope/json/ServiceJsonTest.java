package com.example.winequickdelivery.ope.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.winequickdelivery.ShopTestCase;
import com.example.winequickdelivery.mode.WeiXinLoginMode;
import com.example.winequickdelivery.mode.WeiXinPeopleMode;
import com.example.winequickdelivery.ope.net.IF_Net;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * ServiceJson's own branches that no screen reaches: WeChat's sign-in answers, and a request that
 * fails, an HTTP error answer among them.
 */
public class ServiceJsonTest extends ShopTestCase {

	/**
	 * Built with the Robolectric application as its context. JUnit makes a new test instance for
	 * each test, so each test gets its own ServiceJson.
	 */
	private final ServiceJson sj = new ServiceJson(RuntimeEnvironment.getApplication());

	@Test
	public void aFailedRequestGivesFalseAndAMessageAndLeavesNoNullForTheScreen() {
		// Nothing is expected to listen on loopback port 1, so the connection fails. The result
		// must still be a WeiXinLoginMode with status "false", a non-empty message and an empty
		// openid rather than null.
		WeiXinLoginMode token = sj.sendGETRequest("http://127.0.0.1:1/sns/oauth2/access_token",
				new HashMap<String, String>());
		assertEquals("false", token.getStatus());
		assertTrue(token.getMessage().length() > 0);
		assertEquals("", token.getOpenid());
	}

	// 4xx/5xx 的回答是失败, 不论它带着什么
	@Test
	public void anHttpErrorAnswerIsAnErrorWhateverItsBody() throws Exception {
		// Port 0 asks for any free port, and a backlog of 0 leaves the queue length to the system
		// default.
		HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		broken.createContext("/", exchange -> {
			byte[] bytes = "{\"status\":\"true\",\"message\":\"\"}".getBytes(StandardCharsets.UTF_8);
			// The answer has status 500 but a body that would read as success, so the "error"
			// result can only come from the status code.
			exchange.sendResponseHeaders(500, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		broken.start();
		try {
			assertEquals("error", IF_Net.httpRequestPosts(
					"http://127.0.0.1:" + broken.getAddress().getPort() + "/api/memberLoginVer2.do", null, 10));
		} finally {
			// stop(0) closes the server at once, without waiting for open exchanges.
			broken.stop(0);
		}
	}

	@Test
	public void weChatsAnswersAreReadAndItsErrorsFailWithItsMessage() throws Exception {
		HttpServer weChat = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		weChat.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			// The openid check comes first because the user-info request still carries code=good;
			// checking the code first would answer that request with a token instead of the user.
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
			// params still holds code=good, so this request carries both code=good and openid=O1.
			params.put("openid", token.getOpenid());
			WeiXinPeopleMode people = sj.sendGETRequestUser(url + "userinfo", params);
			assertEquals("酒友", people.getNickname());
			assertEquals("http://img/1", people.getHeadimgurl());
			// Cleared so that the third request carries only code=used, which matches neither
			// branch and gets the errcode answer; its errmsg must become the message.
			params.clear();
			params.put("code", "used");
			token = sj.sendGETRequest(url + "oauth2/access_token", params);
			assertEquals("false", token.getStatus());
			assertEquals("invalid code", token.getMessage());
		} finally {
			weChat.stop(0);
		}
	}
}
