/*
 * Carries the member centre's values as strings, counts and money included. A screen that needs a
 * number has to parse the value, and a missing value stays null. Through BaseMode it is
 * Serializable, so all of these fields travel with it.
 */
package com.example.winequickdelivery.mode;

/**
 * 个人中心: the member's profile, balance, points and level, its unused gift certificates (bonus)
 * and unpaid orders (notPayCount), and the shop's service numbers.
 */
public class GetPeopleCenterMode extends BaseMode {
	/**
	 * An explicit id stops Java serialization from computing one from the class shape, so adding a
	 * field does not by itself make older serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String memberName;// 昵称
	private String memberNum;// 会员号
	private String pic;// 头像
	private String balance;// 余额
	private String integral;// 积分
	private String level;// 等级
	private String levelurl;// 等级说明页
	private String bonus;// 未使用礼券数
	private String notPayCount;// 未付款订单数
	private String isChoose;// "1": 礼券可赠送
	private String serviceTel;// 客服电话
	private String serviceQq;// 客服QQ

	/**
	 * These are plain accessors with no checks: each setter stores whatever it is given, null
	 * included.
	 */
	public String getMemberName() {
		return memberName;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	public String getMemberNum() {
		return memberNum;
	}
	public void setMemberNum(String memberNum) {
		this.memberNum = memberNum;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getLevelurl() {
		return levelurl;
	}
	public void setLevelurl(String levelurl) {
		this.levelurl = levelurl;
	}
	public String getBonus() {
		return bonus;
	}
	/**
	 * bonus and notPayCount are counts held as text, such as "3"; any comparison with zero needs
	 * them parsed first.
	 */
	public void setBonus(String bonus) {
		this.bonus = bonus;
	}
	public String getNotPayCount() {
		return notPayCount;
	}
	public void setNotPayCount(String notPayCount) {
		this.notPayCount = notPayCount;
	}
	public String getIsChoose() {
		return isChoose;
	}
	public void setIsChoose(String isChoose) {
		this.isChoose = isChoose;
	}
	public String getServiceTel() {
		return serviceTel;
	}
	public void setServiceTel(String serviceTel) {
		this.serviceTel = serviceTel;
	}
	public String getServiceQq() {
		return serviceQq;
	}
	public void setServiceQq(String serviceQq) {
		this.serviceQq = serviceQq;
	}
}
