package com.example.winequickdelivery.mode;

/**
 * 会员等级: the member's level (nowLevel), its points (nowScore) and the points of the next level
 * (maxScore), with a remark on what is left to reach it.
 */
public class MemberLevelMode extends BaseMode {
	private static final long serialVersionUID = 1L;
	private String nowLevel;
	private String nowScore;
	private String maxScore;
	private String remark;

	public String getNowLevel() {
		return nowLevel;
	}
	public void setNowLevel(String nowLevel) {
		this.nowLevel = nowLevel;
	}
	public String getNowScore() {
		return nowScore;
	}
	public void setNowScore(String nowScore) {
		this.nowScore = nowScore;
	}
	public String getMaxScore() {
		return maxScore;
	}
	public void setMaxScore(String maxScore) {
		this.maxScore = maxScore;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
