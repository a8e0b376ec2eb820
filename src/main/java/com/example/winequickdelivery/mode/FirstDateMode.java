/*
 * Holds one home-screen response as plain fields: a status and message, title and icon strings for
 * several product sections, and eight lists of section item types such as top and middle banners
 * and the flash-sale items. Nothing is computed: each getter returns exactly the reference its
 * setter last stored, and every field stays null until it is set. No constructor is declared, so
 * the implicit no-argument one creates an empty instance that is then filled through the setters.
 * An absent section is left null rather than empty, so callers must check each list for null
 * before iterating it.
 */
package com.example.winequickdelivery.mode;

import java.util.List;

public class FirstDateMode {
	private String todayTitle;//零售商品
	private String caseTitle;//品牌商品
	private String johnstonTitle;
	private String todayIco;//零售商品图标
	private String caseIco;//品牌商品图标
	private String johnstonIco;//整箱购
	private String grabIco;//秒秒抢图标
	private String grabTitle;//秒秒抢推荐商品
	/**
	 * status and message are never checked here. A caller decides success by comparing status
	 * itself before it trusts any of the lists.
	 */
	private String status;
	private String message;
	/**
	 * Lists are stored and returned by reference, not copied, so a change made through a getter's
	 * result is seen by every other holder of this object.
	 */
	private List<F_Top_Banner_Mode> list_top_banner;//滚动的广告
	private List<F_Kind_Mode> list_kind;//佳沛系列商品
	private List<Quickly_Buy_Mode> list_quickly_buy;//秒秒抢
	private List<MaMous_Pre_Mode> list_mamous_pre;//进口葡萄酒
	private List<Box_Pay_Mode> list_box_pay;//整箱购
	private List<F_Middle_Banner_Mode> list_middle_banner;//中间滚动广告位图片
	private List<Today_Pre> list_today_pre;//零售专卖
	private List<F_Kind_Bottom> list_kind_bottom;//国产品牌酒
	
	
	/**
	 * Getters and setters come in pairs with no validation. A setter accepts null or empty text,
	 * and the getter hands it back unchanged.
	 */
	public String getTodayTitle() {
		return todayTitle;
	}
	public void setTodayTitle(String todayTitle) {
		this.todayTitle = todayTitle;
	}
	public String getCaseIco() {
		return caseIco;
	}
	public void setCaseIco(String caseIco) {
		this.caseIco = caseIco;
	}
	public String getJohnstonIco() {
		return johnstonIco;
	}
	public void setJohnstonIco(String johnstonIco) {
		this.johnstonIco = johnstonIco;
	}
	public String getGrabIco() {
		return grabIco;
	}
	public void setGrabIco(String grabIco) {
		this.grabIco = grabIco;
	}
	public String getGrabTitle() {
		return grabTitle;
	}
	public void setGrabTitle(String grabTitle) {
		this.grabTitle = grabTitle;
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
	public String getJohnstonTitle() {
		return johnstonTitle;
	}
	public void setJohnstonTitle(String johnstonTitle) {
		this.johnstonTitle = johnstonTitle;
	}
	public String getCaseTitle() {
		return caseTitle;
	}
	public void setCaseTitle(String caseTitle) {
		this.caseTitle = caseTitle;
	}
	public String getTodayIco() {
		return todayIco;
	}
	public void setTodayIco(String todayIco) {
		this.todayIco = todayIco;
	}
	public List<F_Kind_Bottom> getList_kind_bottom() {
		return list_kind_bottom;
	}
	public void setList_kind_bottom(List<F_Kind_Bottom> list_kind_bottom) {
		this.list_kind_bottom = list_kind_bottom;
	}
	public List<Today_Pre> getList_today_pre() {
		return list_today_pre;
	}
	public void setList_today_pre(List<Today_Pre> list_today_pre) {
		this.list_today_pre = list_today_pre;
	}
	public List<F_Middle_Banner_Mode> getList_middle_banner() {
		return list_middle_banner;
	}
	public void setList_middle_banner(List<F_Middle_Banner_Mode> list_middle_banner) {
		this.list_middle_banner = list_middle_banner;
	}
	public List<Box_Pay_Mode> getList_box_pay() {
		return list_box_pay;
	}
	public void setList_box_pay(List<Box_Pay_Mode> list_box_pay) {
		this.list_box_pay = list_box_pay;
	}
	
	public List<MaMous_Pre_Mode> getList_mamous_pre() {
		return list_mamous_pre;
	}
	public void setList_mamous_pre(List<MaMous_Pre_Mode> list_mamous_pre) {
		this.list_mamous_pre = list_mamous_pre;
	}
	public List<Quickly_Buy_Mode> getList_quickly_buy() {
		return list_quickly_buy;
	}
	public void setList_quickly_buy(List<Quickly_Buy_Mode> list_quickly_buy) {
		this.list_quickly_buy = list_quickly_buy;
	}
	public List<F_Kind_Mode> getList_kind() {
		return list_kind;
	}
	public void setList_kind(List<F_Kind_Mode> list_kind) {
		this.list_kind = list_kind;
	}
	public List<F_Top_Banner_Mode> getList_top_banner() {
		return list_top_banner;
	}
	public void setList_top_banner(List<F_Top_Banner_Mode> list_top_banner) {
		this.list_top_banner = list_top_banner;
	}
	
}
