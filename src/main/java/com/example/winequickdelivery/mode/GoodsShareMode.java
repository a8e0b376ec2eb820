/*
 * Holds a share link, title and description as text, next to BaseMode's status and message.
 */
package com.example.winequickdelivery.mode;

public class GoodsShareMode extends BaseMode {

	private String url;
	private String title;
	private String depict;

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getDepict() {
		return depict;
	}
}
