/*
 * Carries an order confirmation response: receipt details, the delivery choice and its
 * descriptions, totals, an invoice offset, a cart count and the lines in list. It is Serializable
 * with a fixed version id. Writing it therefore succeeds only if SureListInMode and whatever
 * concrete List is passed to setList are serializable too; otherwise it fails with
 * NotSerializableException. Only diff is numeric, and as a boxed Float it can be null.
 */
package com.example.winequickdelivery.mode;

import java.io.Serializable;
import java.util.List;

public class SureListMode implements Serializable {
	/**
	 * Fixed at 1L, so adding fields keeps older serialized copies readable, with the new fields
	 * arriving as null. Change it only when old copies must be rejected.
	 */
	private static final long serialVersionUID = 1L;
	private String result;//0未开启抢单  1已开启抢单
	private String message;//返回成功、失败  
	private String status;//消息代码
	private String freight;
	private String receiptName;//收货人姓名
	private String receiptSite;//收货人详细地址
	private String ordersId;//订单ID

	/**
	 * total and freight are strings, so combining them with diff needs parsing first. For example,
	 * Float.parseFloat("100") - 20f gives 80.0.
	 */
	private String total;
	private String ordersNum;
	private String siteId;
	private String logisticsDepict;
	private String phoneNum;
	private String logisticsType;
	private String ordersTitle;
	private String invoiceBalance;//发票抵用金额
	/**
	 * logisticsId, logisticsType and the two description strings are set independently. Nothing
	 * here ties a chosen id to its descriptions.
	 */
	private String logisticsId;
	private String cartNum;
	private String logisticsTypeDepict;

	/**
	 * diff is a boxed Float, so unboxing a null value, as in float d = getDiff(), throws
	 * NullPointerException. A float also rounds decimal amounts: 0.1f is stored as about
	 * 0.100000001.
	 */
	private Float diff;//满减
	
	private List<SureListInMode> list;
	
	
	
	public Float getDiff() {
		return diff;
	}
	public void setDiff(Float diff) {
		this.diff = diff;
	}
	public String getInvoiceBalance() {
		return invoiceBalance;
	}
	public void setInvoiceBalance(String invoiceBalance) {
		this.invoiceBalance = invoiceBalance;
	}
	public String getLogisticsId() {
		return logisticsId;
	}
	public void setLogisticsId(String logisticsId) {
		this.logisticsId = logisticsId;
	}
	public String getLogisticsType() {
		return logisticsType;
	}
	public void setLogisticsType(String logisticsType) {
		this.logisticsType = logisticsType;
	}
	public String getLogisticsTypeDepict() {
		return logisticsTypeDepict;
	}
	public void setLogisticsTypeDepict(String logisticsTypeDepict) {
		this.logisticsTypeDepict = logisticsTypeDepict;
	}
	public String getLogisticsDepict() {
		return logisticsDepict;
	}
	public void setLogisticsDepict(String logisticsDepict) {
		this.logisticsDepict = logisticsDepict;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getSiteId() {
		return siteId;
	}
	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}
	public String getOrdersTitle() {
		return ordersTitle;
	}
	public void setOrdersTitle(String ordersTitle) {
		this.ordersTitle = ordersTitle;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public String getCartNum() {
		return cartNum;
	}
	public void setCartNum(String cartNum) {
		this.cartNum = cartNum;
	}
	public String getOrdersNum() {
		return ordersNum;
	}
	public void setOrdersNum(String ordersNum) {
		this.ordersNum = ordersNum;
	}
	public List<SureListInMode> getList() {
		return list;
	}
	public void setList(List<SureListInMode> list) {
		this.list = list;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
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
	public String getFreight() {
		return freight;
	}
	public void setFreight(String freight) {
		this.freight = freight;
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
	public String getOrdersId() {
		return ordersId;
	}
	public void setOrdersId(String ordersId) {
		this.ordersId = ordersId;
	}
	
}
