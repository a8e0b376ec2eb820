package com.example.winequickdelivery.mode;

/**
 * 我的账户: the member's profile, its mobile and backup (alternateMobile) numbers, whether it has a
 * pay password (ispwd "0" none, "1" set), and the shop's service phone. boundphone is the backup
 * number as AdminSafe and UpdatePayPwd take it ("" when none).
 */
public class MyAdminMode extends BaseMode {
	private static final long serialVersionUID = 1L;
	private String name;// 昵称
	private String realName;// 真实姓名
	private String sex;// 1男 2女 3保密
	private String birthday;
	private String pic;// 头像
	private String mobile;
	private String alternateMobile;
	private String boundphone;
	private String ispwd;
	private String phone;// 客服电话

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getAlternateMobile() {
		return alternateMobile;
	}
	public void setAlternateMobile(String alternateMobile) {
		this.alternateMobile = alternateMobile;
	}
	public String getBoundphone() {
		return boundphone;
	}
	public void setBoundphone(String boundphone) {
		this.boundphone = boundphone;
	}
	public String getIspwd() {
		return ispwd;
	}
	public void setIspwd(String ispwd) {
		this.ispwd = ispwd;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
}
