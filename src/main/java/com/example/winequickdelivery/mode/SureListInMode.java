package com.example.winequickdelivery.mode;

/**
 * 确认订单的商品: one goods line of SureListMode's list.
 */
public class SureListInMode {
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
