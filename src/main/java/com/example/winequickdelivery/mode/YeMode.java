/*
 * Holds one record on top of BaseMode: member and log ids, title and dtitle, a deal number, log
 * type, payment way, add time, and the balancePay and balance amounts, all as strings. There is no
 * logic; each getter returns what its setter stored, or null.
 */
package com.example.winequickdelivery.mode;

public class YeMode extends BaseMode{
	private String title;
	private String memberId;
	private String dtitle;
	private String dealNum;
	private String memberBalanceLogId;
	/**
	 * LogType starts with a capital letter, unlike the other fields. setLogType assigns it without
	 * this. because the parameter logType differs in case and so does not shadow the field.
	 */
	private String LogType;
	private String payWay;
	private String addTime;
	/**
	 * balancePay and balance are separate strings, and nothing here derives one from the other.
	 * Parse both before doing any arithmetic on them.
	 */
	private String balancePay;
	private String balance;
	
	
	public String getMemberBalanceLogId() {
		return memberBalanceLogId;
	}
	public void setMemberBalanceLogId(String memberBalanceLogId) {
		this.memberBalanceLogId = memberBalanceLogId;
	}
	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public String getLogType() {
		return LogType;
	}
	public void setLogType(String logType) {
		LogType = logType;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDtitle() {
		return dtitle;
	}
	public void setDtitle(String dtitle) {
		this.dtitle = dtitle;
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
	public String getBalancePay() {
		return balancePay;
	}
	public void setBalancePay(String balancePay) {
		this.balancePay = balancePay;
	}
	public String getDealNum() {
		return dealNum;
	}
	public void setDealNum(String dealNum) {
		this.dealNum = dealNum;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	
	
}
