package com.example.winequickdelivery.mode;

import java.util.List;

/**
 * 我的订单的一行. ordersState: 1待付款 2已付款 3配货中 4待收货 5已完成 6已取消;
 * backState (退货): 0无 1审核中 2审核成功 3审核失败 4退款中 5取消成功.
 */
public class MyorderMode extends BaseMode {
	private String ordersId;
	private String ordersNum;
	private List<String> pic;// 各商品图片
	private String goodsNum;// 商品件数
	private String totalPrice;
	private String addTime;
	private String ordersState;
	private String dec;// 首件商品名称
	private String backState;

	public String getOrdersId() {
		return ordersId;
	}

	public String getOrdersNum() {
		return ordersNum;
	}

	public String getGoodsNum() {
		return goodsNum;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getOrdersState() {
		return ordersState;
	}

	public String getDec() {
		return dec;
	}

	public String getBackState() {
		return backState;
	}

	// 图片按字符串数组交给 MyOrderItem
	public String[] getPic() {
		return pic.toArray(new String[pic.size()]);
	}
}
