/*
 * Holds one points-shop entry plus the response status and message as plain strings, with a getter
 * and setter per field and no logic. There are two pairs of similarly named fields: userInte with
 * userIntegral, and buyingInte with buyingIntegral. Each field is stored independently, so setting
 * one leaves its partner unchanged. A reader must use whichever name the incoming data fills.
 */
package com.example.winequickdelivery.mode;

public class IntegralShoppingMode {
	private String userInte;//用户积分
	private String indate;//结束时间
	private String cost;//消费
	private String inteshopData;
	private String inteshopId;
	private String bonusTypeId;
	/**
	 * Point counts are strings, so to compare a user's points with the points an item needs, parse
	 * both first. As text, "9" sorts after "10".
	 */
	private String buyingInte;//所需积分
	private String bonusPic;//图标
	private String message;
	private String status;//消息代码
	private String  userIntegral;//用户积分
	private String buyingIntegral;//所需积分
	private String title;
	public String getUserInte() {
		return userInte;
	}
	public void setUserInte(String userInte) {
		this.userInte = userInte;
	}
	public String getIndate() {
		return indate;
	}
	public void setIndate(String indate) {
		this.indate = indate;
	}
	public String getCost() {
		return cost;
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
	public String getInteshopData() {
		return inteshopData;
	}
	public void setInteshopData(String inteshopData) {
		this.inteshopData = inteshopData;
	}
	public String getInteshopId() {
		return inteshopId;
	}
	public void setInteshopId(String inteshopId) {
		this.inteshopId = inteshopId;
	}
	public String getBonusTypeId() {
		return bonusTypeId;
	}
	public void setBonusTypeId(String bonusTypeId) {
		this.bonusTypeId = bonusTypeId;
	}
	public String getBuyingInte() {
		return buyingInte;
	}
	public void setBuyingInte(String buyingInte) {
		this.buyingInte = buyingInte;
	}
	public String getBonusPic() {
		return bonusPic;
	}
	public void setBonusPic(String bonusPic) {
		this.bonusPic = bonusPic;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getUserIntegral() {
		return userIntegral;
	}
	public void setUserIntegral(String userIntegral) {
		this.userIntegral = userIntegral;
	}
	public String getBuyingIntegral() {
		return buyingIntegral;
	}
	public void setBuyingIntegral(String buyingIntegral) {
		this.buyingIntegral = buyingIntegral;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
