/*
 * Holds one goods entry as text: its id, link, title, picture, and new and old price. It has
 * getters only.
 */
package com.example.winequickdelivery.mode;

public class Box_Pay_Mode {

	private String goodsId;
	private String url;
	private String title;
	private String pic;
	private String newPrice;
	private String oldPrice;

	public String getGoodsId() {
		return goodsId;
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

	public String getNewPrice() {
		return newPrice;
	}

	public String getOldPrice() {
		return oldPrice;
	}
}
