/*
 * Holds one listed product with its goingprice, oldprice, actigoodsnum and iscoupon, all as text.
 * The fields are set by name from JSON through reflection, as ServiceJson.read does, so any
 * numbers must be parsed by the caller.
 */
package com.example.winequickdelivery.mode;

public class XSQG_List_Mode {

	private String goodsId;
	private String url;
	private String title;
	private String pic;
	private String goingprice;
	private String oldprice;
	private String actigoodsnum;
	private String iscoupon;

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

	public String getGoingprice() {
		return goingprice;
	}

	public String getOldprice() {
		return oldprice;
	}

	public String getActigoodsnum() {
		return actigoodsnum;
	}

	public String getIscoupon() {
		return iscoupon;
	}
}
