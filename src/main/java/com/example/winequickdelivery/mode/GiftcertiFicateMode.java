/*
 * Carries one coupon record together with the response status and message, all as strings. It
 * implements Serializable, so an instance can be written and read whole through Java
 * serialization. Amounts, dates and rule codes are never parsed here. Any conversion to numbers or
 * dates, and its failure on empty text, is left to the caller.
 */
package com.example.winequickdelivery.mode;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field changes that value, and copies serialized before the change then fail to
 * deserialize.
 */
public class GiftcertiFicateMode implements Serializable{
	private String status;//消息代码
	/**
	 * indate and stdate are raw strings. Nothing here checks that either one parses or that one
	 * comes before the other.
	 */
	private String indate;
	private String message;
	private String stdate;
	private String title;
	private String bonusId;
	private String pic;
	/**
	 * couponPrice, cost and discount are text, so comparing them as strings puts "100" before
	 * "20". Parse them before any arithmetic or comparison.
	 */
	private String couponPrice;
	private String cost;
	private String bonusPay;//已使用
	private String discount;
	private String isDisCost;
	private String criteriaType;//使用规则
	private String goodsName;
	private String goodsTypeName;
	private String remark;
	private String criteria;
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getIndate() {
		return indate;
	}
	public void setIndate(String indate) {
		this.indate = indate;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getStdate() {
		return stdate;
	}
	public void setStdate(String stdate) {
		this.stdate = stdate;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getBonusId() {
		return bonusId;
	}
	public void setBonusId(String bonusId) {
		this.bonusId = bonusId;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getCouponPrice() {
		return couponPrice;
	}
	public void setCouponPrice(String couponPrice) {
		this.couponPrice = couponPrice;
	}
	public String getCost() {
		return cost;
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
	public String getBonusPay() {
		return bonusPay;
	}
	public void setBonusPay(String bonusPay) {
		this.bonusPay = bonusPay;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getIsDisCost() {
		return isDisCost;
	}
	public void setIsDisCost(String isDisCost) {
		this.isDisCost = isDisCost;
	}
	public String getCriteriaType() {
		return criteriaType;
	}
	public void setCriteriaType(String criteriaType) {
		this.criteriaType = criteriaType;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getGoodsTypeName() {
		return goodsTypeName;
	}
	public void setGoodsTypeName(String goodsTypeName) {
		this.goodsTypeName = goodsTypeName;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getCriteria() {
		return criteria;
	}
	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}
	
	
}
