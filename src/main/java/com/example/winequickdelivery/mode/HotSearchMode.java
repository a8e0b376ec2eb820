/*
 * Holds one search title as text, plus BaseMode's status and message.
 */
package com.example.winequickdelivery.mode;

public class HotSearchMode extends BaseMode {

	private String title;

	public String getTitle() {
		return title;
	}
}
