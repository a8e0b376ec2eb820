/*
 * Holds one goods line of an order as text, with getters only. It does not extend BaseMode, so it
 * carries no status or message.
 */
package com.example.winequickdelivery.mode;

/**
 * 订单详情的一件商品. isComments: 1已评价 0未评价.
 */
public class OrderListDetailNextMode {
	private String goodsId;
	private String title;
	private String pic;
	private String price;
	private String goodsNum;
	private String isComments;
	private String url;// 商品详情页地址

	public String getGoodsId() {
		return goodsId;
	}

	public String getTitle() {
		return title;
	}

	public String getPic() {
		return pic;
	}

	/**
	 * price and goodsNum stay text, so a line total needs both parsed. For example,
	 * Algorithm.mul("12.5", "2") gives 25.0.
	 */
	public String getPrice() {
		return price;
	}

	public String getGoodsNum() {
		return goodsNum;
	}

	public String getIsComments() {
		return isComments;
	}

	public String getUrl() {
		return url;
	}
}
