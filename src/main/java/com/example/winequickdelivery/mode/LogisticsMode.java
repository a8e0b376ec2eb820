/*
 * Describes one delivery option: an id string, freight and a description, plus the response status
 * and message. Only secondDay is numeric.
 */
package com.example.winequickdelivery.mode;

public class LogisticsMode {
	private String logisticsId;//用来判断默认   1为默认   0为可选
	private String freight;//运费
	private String depict;//详情
	private String message;
	private String status;
	private int secondDay;
	
	
	/**
	 * Returns the int field boxed as Integer, so the result is never null. It reads 0 until a
	 * value is stored.
	 */
	public Integer getSecondDay() {
		return secondDay;
	}
	public void getSecondDay(Integer secondDay) {
		this.secondDay = secondDay;
	}
	public String getLogisticsId() {
		return logisticsId;
	}
	public void setLogisticsId(String logisticsId) {
		this.logisticsId = logisticsId;
	}
	public String getFreight() {
		return freight;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	public String getDepict() {
		return depict;
	}
	public void setDepict(String depict) {
		this.depict = depict;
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
	
	
}
