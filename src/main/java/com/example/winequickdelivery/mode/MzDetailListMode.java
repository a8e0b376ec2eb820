package com.example.winequickdelivery.mode;

public class MzDetailListMode {

	private String goodsId;
	private String url;
	private String title;
	private String pic;
	private String price;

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

	public String getPrice() {
		return price;
	}
}
