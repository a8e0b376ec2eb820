/*
 * Holds one product's fields as text, with getters only, next to BaseMode's status and message.
 */
package com.example.winequickdelivery.mode;

public class ProductListMode extends BaseMode {

	private String productId;
	private String url;
	private String title;
	private String pic;
	private String depict;
	private String rdpType;
	private String activityEndTime;
	/**
	 * discount, newPrice and price are text. A saving can be worked out exactly with
	 * Algorithm.sub(price, newPrice), which for "99" and "79" gives 20.0.
	 */
	private String discount;
	private String newPrice;
	private String price;
	/**
	 * stock and isRecommend are kept as received, and nothing here interprets them.
	 */
	private String stock;
	private String isRecommend;

	public String getProductId() {
		return productId;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getPic() {
		return pic;
	}

	public String getDepict() {
		return depict;
	}

	public String getRdpType() {
		return rdpType;
	}

	public String getActivityEndTime() {
		return activityEndTime;
	}

	public String getDiscount() {
		return discount;
	}

	public String getNewPrice() {
		return newPrice;
	}

	public String getPrice() {
		return price;
	}

	public String getStock() {
		return stock;
	}

	public String getIsRecommend() {
		return isRecommend;
	}
}
