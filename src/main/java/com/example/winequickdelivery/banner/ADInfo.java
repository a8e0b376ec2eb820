package com.example.winequickdelivery.banner;

/**
 * One banner of a CycleViewPager: its picture's address and a label.
 */
public class ADInfo {
	private String url;
	private String content;

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
