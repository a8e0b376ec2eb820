package com.example.winequickdelivery.ope.net;

import java.security.MessageDigest;

/**
 * MD5摘要
 */
public class MD5 {

	/** The MD5 digest of the text's UTF-8 bytes as 32 lower-case hex digits; null stays null. */
	public static String encodeByMD5(String text) {
		if (text == null) {
			return null;
		}
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
