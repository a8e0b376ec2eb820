/*
 * Holds one timed-sale item: name, picture, new and old price, stock, activity id, and a duration
 * split into day, hour, minute and second counts. All of these are strings, so code that needs a
 * single duration must parse and combine the four parts itself. For example, day 1, hour 2, minute
 * 3 and second 4 give 1*86400 + 2*3600 + 3*60 + 4 = 93784 seconds.
 */
package com.example.winequickdelivery.mode;

public class Quickly_Buy_Mode {
	private String secondNum;
	private String hourNum;
	private String minuteNum;
	private String dayNum;
	private String newPrice;
	private String oldPrice;
	private String pic;
	private String goodsName;
	/**
	 * stock is text, so parse it before comparing it with zero. An empty string makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	private String stock;
	private String activityId;
	public String getActivityId() {
		return activityId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public String getOldPrice() {
		return oldPrice;
	}
	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}
	public String getDayNum() {
		return dayNum;
	}
	public void setDayNum(String dayNum) {
		this.dayNum = dayNum;
	}
	public String getStock() {
		return stock;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	public String getNewPrice() {
		return newPrice;
	}
	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getSecondNum() {
		return secondNum;
	}
	public void setSecondNum(String secondNum) {
		this.secondNum = secondNum;
	}
	public String getHourNum() {
		return hourNum;
	}
	public void setHourNum(String hourNum) {
		this.hourNum = hourNum;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getMinuteNum() {
		return minuteNum;
	}
	public void setMinuteNum(String minuteNum) {
		this.minuteNum = minuteNum;
	}
	
	
}
