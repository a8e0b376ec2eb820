/*
 * Holds one cart line as text, with getters only. Every flag and count is a string, so checks have
 * to compare text or parse it.
 */
package com.example.winequickdelivery.mode;

/**
 * 购物车的一行: 商品、数量、是否选中 ("1"/"0")、存酒或配送 ("1" 存酒)、库存文字与限购数.
 */
public class ShppingCartContentMode extends BaseMode {
	private String cartId;
	private String goodsId;
	private String title;
	private String depict;// 描述
	private String pic;
	private String price;// 单价
	/**
	 * A quantity such as "2" has to be parsed before it is checked against limitnum.
	 */
	private String goodsNum;// 数量
	private String isSelect;// 1选中 0未选
	private String isStore;// 1存酒 0配送
	/**
	 * stock is free text, so only an exact match such as "无货" tells an out-of-stock line.
	 */
	private String stock;// "充足", "无货" 或 "5 件"
	/**
	 * "0" means no limit; a limit of "3" allows a goodsNum of at most 3.
	 */
	private String limitnum;// 限购数, 0不限

	public String getCartId() {
		return cartId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getTitle() {
		return title;
	}

	public String getDepict() {
		return depict;
	}

	public String getPic() {
		return pic;
	}

	public String getPrice() {
		return price;
	}

	public String getGoodsNum() {
		return goodsNum;
	}

	public String getIsSelect() {
		return isSelect;
	}

	public String getIsStore() {
		return isStore;
	}

	public String getStock() {
		return stock;
	}

	public String getLimitnum() {
		return limitnum;
	}
}
