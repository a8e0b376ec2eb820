/*
 * Holds both time bounds as text, as received; BaseMode adds status and message.
 */
package com.example.winequickdelivery.mode;

/**
 * 专车配送的一个送达时段, 如 09:00 到 11:00.
 */
public class ChoseSendTime extends BaseMode {
	private String minTime;
	private String maxTime;

	public String getMinTime() {
		return minTime;
	}

	public String getMaxTime() {
		return maxTime;
	}
}
