// Stand-in for the shop's HTTP API, which can't be had: a plain com.sun.net.httpserver server on
// 127.0.0.1 that answers every path the app posts to, computing each answer from the request, its
// seed data (seed.json beside it) and its state in memory. Every request must carry the SecretKey
// signature. Answers are JSON with "status" ("true"/"false") and "message"; their other keys are the
// app's Mode field names, all values as text. The areas' paths are installed by AccountApi, GoodsApi,
// OrderApi and WalletApi.
package shopserver;

import cn.iimob.net.keys.android.SecretKey;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopServer {

	/** One path of the API: the answer to a request's form fields. */
	public interface Api {
		JSONObject answer(Map<String, String> form) throws Exception;
	}

	private static ShopServer shared;

	private final Map<String, Api> apis = new HashMap<String, Api>();
	private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	private final JSONObject seed;
	private final HttpServer http;
	private int lastId = 1000;

	/** Starts a server with a fresh state on a free port of 127.0.0.1. */
	public ShopServer() throws Exception {
		seed = new JSONObject(new String(resource("seed.json"), StandardCharsets.UTF_8));
		on("api/android.do", this::version);
		AccountApi.install(this);
		GoodsApi.install(this);
		OrderApi.install(this);
		WalletApi.install(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::exchange);
		http.start();
	}

	/**
	 * The server that this class loader's tests and runs share, started at first use; the app's
	 * IApplication.IP reads its address from the "shop.url" setting, which this sets.
	 */
	public static synchronized ShopServer shared() {
		if (shared == null) {
			try {
				shared = new ShopServer();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("shop.url", shared.url(""));
		}
		return shared;
	}

	public static void main(String[] args) {
		System.out.println("shop server at " + shared().url(""));
	}

	/** The address of a path of this server, such as url("images/goods1.png"). */
	public String url(String path) {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + path;
	}

	public void stop() {
		http.stop(0);
	}

	public void on(String path, Api api) {
		apis.put(path, api);
	}

	public JSONObject seed() {
		return seed;
	}

	/** A table of the state, made empty at first use: rows are JSON objects. */
	public List<JSONObject> table(String name) {
		List<JSONObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JSONObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** The first row of the table whose field holds the value, or null. */
	public JSONObject find(String table, String field, String value) {
		for (JSONObject row : table(table)) {
			if (row.optString(field).equals(value)) {
				return row;
			}
		}
		return null;
	}

	/** The rows of the state table that belong to the member. */
	public List<JSONObject> rows(String table, String memberId) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : table(table)) {
			if (row.optString("memberId").equals(memberId)) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The rows of the seed's array of that name whose field holds the value. */
	public List<JSONObject> seedRows(String name, String field, String value) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray array = seed.optJSONArray(name);
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject row = array.optJSONObject(i);
			if (field == null || row.optString(field).equals(value)) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The seed's goods of that id, or null. */
	public JSONObject goods(String goodsId) {
		List<JSONObject> rows = seedRows("goods", "goodsId", goodsId);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public synchronized String newId() {
		return String.valueOf(++lastId);
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The member that the form's memberId names, or null. */
	public JSONObject member(Map<String, String> form) {
		String memberId = form.get("memberId");
		return memberId == null || memberId.isEmpty() ? null : find("members", "memberId", memberId);
	}

	/**
	 * Adds a member with the mobile number and login password; a member starts with no balance,
	 * no points, the lowest level, no pay password and a share code of its own.
	 */
	public JSONObject newMember(String mobile, String password) throws Exception {
		JSONObject member = new JSONObject();
		String memberId = newId();
		member.put("memberId", memberId);
		member.put("mobile", mobile);
		member.put("pswd", password);
		member.put("payPswd", "");
		member.put("name", mobile);
		member.put("realName", "");
		member.put("sex", "3");
		member.put("birthday", "");
		member.put("pic", url("images/member.png"));
		member.put("balance", "0.00");
		member.put("integral", "0");
		member.put("levelId", seedRows("levels", null, null).get(0).optString("levelId"));
		member.put("memberCode", "M" + memberId);
		member.put("alternateMobile", "");
		member.put("openid", "");
		member.put("qqopenid", "");
		table("members").add(member);
		return member;
	}

	/**
	 * Adds the amount (negative to take) to the member's balance and writes a balance record
	 * (YeMode's fields) with the title and pay way.
	 */
	public JSONObject changeBalance(JSONObject member, BigDecimal amount, String title, String payWay)
			throws Exception {
		BigDecimal balance = new BigDecimal(member.getString("balance")).add(amount);
		member.put("balance", balance.setScale(2).toPlainString());
		JSONObject log = new JSONObject();
		log.put("memberBalanceLogId", newId());
		log.put("memberId", member.getString("memberId"));
		log.put("title", title);
		log.put("dtitle", title);
		log.put("dealNum", "D" + log.getString("memberBalanceLogId"));
		log.put("LogType", amount.signum() < 0 ? "2" : "1");
		log.put("payWay", payWay);
		log.put("addTime", now());
		log.put("balancePay", amount.abs().setScale(2).toPlainString());
		log.put("balance", member.getString("balance"));
		table("balancelog").add(0, log);
		return log;
	}

	/**
	 * The page'th page (from 1) of max rows; an answer with those rows under the key, or status
	 * "false" when the page holds none.
	 */
	public static JSONObject page(List<JSONObject> rows, Map<String, String> form, String key)
			throws Exception {
		int page = Integer.parseInt(form.getOrDefault("page", "1"));
		int max = Integer.parseInt(form.getOrDefault("max", "10"));
		int from = Math.max(0, (page - 1) * max);
		if (from >= rows.size()) {
			return fail(page > 1 ? "没有更多数据了" : "暂无数据");
		}
		return ok("").put(key, new JSONArray(rows.subList(from, Math.min(rows.size(), from + max))));
	}

	public static JSONObject ok(String message) throws Exception {
		return new JSONObject().put("status", "true").put("message", message);
	}

	public static JSONObject fail(String message) throws Exception {
		return new JSONObject().put("status", "false").put("message", message);
	}

	/**
	 * 查版本: "true" with remark and url when a newer version than the app's is out, "falses" when
	 * the app's version is older than the oldest supported one, else "false".
	 */
	private JSONObject version(Map<String, String> form) throws Exception {
		JSONObject version = seed.getJSONObject("version");
		String app = form.getOrDefault("version", "");
		if (compareVersions(app, version.getString("oldest")) < 0) {
			return fail(version.getString("unsupported")).put("status", "falses");
		}
		if (compareVersions(app, version.getString("latest")) < 0) {
			return ok("").put("remark", version.getString("remark")).put("url",
					url(version.getString("url")));
		}
		return fail("已是最新版本");
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
			if (p != q) {
				return Integer.compare(p, q);
			}
		}
		return 0;
	}

	private static int number(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void exchange(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").substring(1);
			byte[] body;
			String type = "application/json; charset=utf-8";
			if (path.startsWith("images/")) {
				body = resource("placeholder.png");
				type = "image/png";
			} else if (seed.getJSONObject("helpPages").has(path)) {
				// 帮助中心的网页: 常见问题, 关于我们
				body = ("<html><body><p>" + seed.getJSONObject("helpPages").getString(path) + "</p></body></html>")
						.getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			} else if (path.startsWith("pages/")) {
				body = ("<html><body><p>" + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			} else {
				body = answer(path, form(exchange.getRequestBody())).toString()
						.getBytes(StandardCharsets.UTF_8);
			}
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			exchange.close();
		}
	}

	private synchronized JSONObject answer(String path, Map<String, String> form) throws Exception {
		Api api = apis.get(path);
		if (api == null) {
			return fail("未知接口: " + path);
		}
		if (!SecretKey.sign(form).equals(form.get(SecretKey.SIGN))) {
			return fail("签名错误");
		}
		return api.answer(form);
	}

	private static Map<String, String> form(InputStream in) throws Exception {
		Map<String, String> form = new HashMap<String, String>();
		String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static byte[] resource(String name) throws Exception {
		try (InputStream in = ShopServer.class.getResourceAsStream(name)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
	}
}
