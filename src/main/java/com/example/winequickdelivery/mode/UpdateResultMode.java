package com.example.winequickdelivery.mode;

/**
 * 版本检查结果: status "true" when a newer version is out (remark and url describe it), "falses"
 * when this version is no longer supported, "false" otherwise. It travels to Paging in an intent.
 */
public class UpdateResultMode extends BaseMode {
	private static final long serialVersionUID = 1L;
	private String remark;// 更新说明
	private String url;// 下载地址

	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
