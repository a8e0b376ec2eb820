/*
 * Holds one checkout item's picture, title, price and count as text. It has only getters, so its
 * fields are set by reflection, as ServiceJson.read does.
 */
package com.example.winequickdelivery.mode;

import java.io.Serializable;

/**
 * 结算页的一件商品.
 */
public class SureListInMode implements Serializable {
	private String pic;
	private String title;
	private String price;
	private String goodsNum;

	public String getPic() {
		return pic;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getGoodsNum() {
		return goodsNum;
	}
}
