// Stand-in for the request-signing library that IF_Net calls (no registry serves it): it adds a
// "sign" field computed from the request's other fields, which the stand-in shop server checks.
package cn.iimob.net.keys.android;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class SecretKey {

	public static final String SIGN = "sign";

	/** Returns the fields with a "sign" field added: SHA-256 of the fields sorted by name. */
	public static Map<String, String> GetRequestParamKey(Map<String, String> params) {
		params.put(SIGN, sign(params));
		return params;
	}

	/** The signature of every field but "sign", as lower-case hex. */
	public static String sign(Map<String, String> params) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (!entry.getKey().equals(SIGN)) {
				text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
			}
		}
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
