/*
 * Holds one label's id and text, plus BaseMode's status and message.
 */
package com.example.winequickdelivery.mode;

/**
 * 评价标签.
 */
public class HyMode extends BaseMode {
	private String clauseId;
	private String content;

	public String getClauseId() {
		return clauseId;
	}

	public String getContent() {
		return content;
	}
}
