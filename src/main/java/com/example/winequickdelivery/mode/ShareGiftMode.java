package com.example.winequickdelivery.mode;

/**
 * 分享有礼: the gift certificate that a friend who registers with the member's share code, and the
 * member, get (title as "￥20", criteriaType, criteria = the least total), the share code and the
 * page to share.
 */
public class ShareGiftMode extends BaseMode {
	private static final long serialVersionUID = 1L;
	private String title;
	private int criteriaType;
	private String criteria;
	private String memberCode;// 推荐码
	private String shareUrl;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getCriteriaType() {
		return criteriaType;
	}
	public void setCriteriaType(int criteriaType) {
		this.criteriaType = criteriaType;
	}
	public String getCriteria() {
		return criteria;
	}
	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}
	public String getMemberCode() {
		return memberCode;
	}
	public void setMemberCode(String memberCode) {
		this.memberCode = memberCode;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
