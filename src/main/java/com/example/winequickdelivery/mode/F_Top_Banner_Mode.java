/*
 * Holds one banner's picture, link, title, description and activity fields as text, with getters
 * only. F_Middle_Banner_Mode inherits all seven fields unchanged.
 */
package com.example.winequickdelivery.mode;

public class F_Top_Banner_Mode {

	private String pic;
	private String url;
	/**
	 * isUrl is a text flag kept as received, and nothing here interprets it.
	 */
	private String isUrl;
	private String title;
	private String bannerDesc;
	private String activitysubtype;
	private String activityId;

	public String getPic() {
		return pic;
	}

	public String getUrl() {
		return url;
	}

	public String getIsUrl() {
		return isUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getBannerDesc() {
		return bannerDesc;
	}

	public String getActivitysubtype() {
		return activitysubtype;
	}

	public String getActivityId() {
		return activityId;
	}
}
