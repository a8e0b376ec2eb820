package com.example.winequickdelivery.mode;

/**
 * 存酒: wine a member has stored, with the number still held.
 */
public class MySaveWineMode extends BaseMode {
	private String storeId;// 存酒ID
	private String title;
	private String pic;
	private String depict;// 描述
	private String addTime;// 购买时间
	private String goodsNum;// 存酒数量

	public String getStoreId() {
		return storeId;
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
	public String getAddTime() {
		return addTime;
	}
	public String getGoodsNum() {
		return goodsNum;
	}
}
