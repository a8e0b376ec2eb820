/*
 * Adds, subtracts and multiplies numbers given as decimal text, using BigDecimal so the result is
 * exact before it becomes a double. Text that is not a number makes the BigDecimal constructor
 * throw NumberFormatException.
 */
package com.example.winequickdelivery.common;

import java.math.BigDecimal;

/**
 * 金额的精确十进制运算: 数字以文字给出, 按十进制计算, 没有二进制小数的误差
 * (add("0.1", "0.2") 是 0.3).
 */
public class Algorithm {

	public static double add(String v1, String v2) {
		return new BigDecimal(v1).add(new BigDecimal(v2)).doubleValue();
	}

	public static double sub(String v1, String v2) {
		return new BigDecimal(v1).subtract(new BigDecimal(v2)).doubleValue();
	}

	public static double mul(String v1, String v2) {
		return new BigDecimal(v1).multiply(new BigDecimal(v2)).doubleValue();
	}

	/**
	 * 乘积四舍五入到两位小数, 以文字返回: "12.5" 乘 "100" 得 "1250.0".
	 */
	public static String muls(String v1, String v2) {
		// HALF_UP rounding turns "1.005" times "1" into 1.01. Going through double drops trailing
		// zeros, so "2" times "1" gives "2.0".
		return new BigDecimal(v1).multiply(new BigDecimal(v2))
				.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
	}
}
