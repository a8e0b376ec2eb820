/*
 * Holds one order's detail response: receipt name, address and phone, order id and number, price
 * breakdown, payment way, times, invoice and coupon references, return state, and a list in mode.
 * Every scalar is a String, so codes such as payWay, ordersState and backState are matched as
 * text, and amounts must be parsed before arithmetic. The class adds no behaviour: each getter
 * returns the last value given to its setter, or null if none was. Accessors are not in field
 * order, so search by name when adding or changing one.
 */
package com.example.winequickdelivery.mode;

import java.util.List;

public class OrderListDetailMode {
	private String message;
	private String status;
	private String receiptName;// 地址名称	
	private String receiptSite;// 收货地址详情
	private String phoneNum;// 地址所留的电话
	private String ordersId;// 订单ID
	private String ordersNum;// 订单号
	/**
	 * totalPrice, payMoney, boundsPay and freight are independent strings, and nothing here keeps
	 * them consistent. Adding them with + joins text, so "100" + "10" yields "10010" unless each
	 * value is parsed first.
	 */
	private String totalPrice;// 总价
	private String payMoney;// 实际支付
	private String boundsPay;// 优惠券支付
	private String freight;// 运费
	private String sendtime;
	private String payWay;//支付方式  0余额  1微信 2大额
	private String addTime;//下单时间
	private String ordersState;//订单状态
	private String invoiceTitle;
	private String invoiceContent;
	private String bonusId;
	private String ordersTitle;
	private String siteId;
	/**
	 * mode is a list of OrderListDetailNextMode entries. It is stored and returned by reference
	 * without a copy, and stays null until set.
	 */
	private List<OrderListDetailNextMode> mode;
	private String title;
	/**
	 * Test backState for both null and "" before matching "1", "2" or "3". Calling equals on a
	 * null backState throws NullPointerException, while writing "1".equals(backState) does not.
	 */
	private String backState;//退货状态 
									//0 或 Null/空值为未退货
									//1为退货中
									//2为退货成功
									//3为退货失败
	private String result;//结果
	/**
	 * Compared as text, so "1" and " 1" differ. No trimming or normalizing happens here.
	 */
	private String isTakeOrder;//是否开启了抢单 1是开启  0是没有开启
	private String logisticsType;//配送类型
	
	
	public String getLogisticsType() {
		return logisticsType;
	}
	public void setLogisticsType(String logisticsType) {
		this.logisticsType = logisticsType;
	}
	public String getIsTakeOrder() {
		return isTakeOrder;
	}
	public void setIsTakeOrder(String isTakeOrder) {
		this.isTakeOrder = isTakeOrder;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getBackState() {
		return backState;
	}
	public void setBackState(String backState) {
		this.backState = backState;
	}
	/**
	 * getOrdersTitle and its setter sit apart, at either end of the invoice, coupon and site
	 * accessors. They still read and write the same field.
	 */
	public String getOrdersTitle() {
		return ordersTitle;
	}

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}

	public String getInvoiceContent() {
		return invoiceContent;
	}

	public void setInvoiceContent(String invoiceContent) {
		this.invoiceContent = invoiceContent;
	}

	public String getBonusId() {
		return bonusId;
	}

	public void setBonusId(String bonusId) {
		this.bonusId = bonusId;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public void setOrdersTitle(String ordersTitle) {
		this.ordersTitle = ordersTitle;
	}

	public List<OrderListDetailNextMode> getMode() {
		return mode;
	}

	public void setMode(List<OrderListDetailNextMode> mode) {
		this.mode = mode;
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
	public String getReceiptName() {
		return receiptName;
	}
	public void setReceiptName(String receiptName) {
		this.receiptName = receiptName;
	}
	public String getReceiptSite() {
		return receiptSite;
	}
	public void setReceiptSite(String receiptSite) {
		this.receiptSite = receiptSite;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public String getOrdersId() {
		return ordersId;
	}
	public void setOrdersId(String ordersId) {
		this.ordersId = ordersId;
	}
	public String getOrdersNum() {
		return ordersNum;
	}
	public void setOrdersNum(String ordersNum) {
		this.ordersNum = ordersNum;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getPayMoney() {
		return payMoney;
	}
	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}
	public String getBoundsPay() {
		return boundsPay;
	}
	public void setBoundsPay(String boundsPay) {
		this.boundsPay = boundsPay;
	}
	public String getFreight() {
		return freight;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	public String getSendtime() {
		return sendtime;
	}
	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}
	public String getPayWay() {
		return payWay;
	}
	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}
	public String getAddTime() {
		return addTime;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public String getOrdersState() {
		return ordersState;
	}
	public void setOrdersState(String ordersState) {
		this.ordersState = ordersState;
	}
	
	
}
