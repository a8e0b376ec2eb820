/*
 * Holds one delivery address as text: the receiver, phones, region, street detail, the place
 * picked on the map, the default flag and the coordinates. It has getters only.
 */
package com.example.winequickdelivery.mode;

/**
 * 收货地址: one of a member's delivery addresses. It travels to EditAddress in an intent.
 */
public class SelectAddessMode extends BaseMode {
	/**
	 * A fixed id keeps serialized copies compatible across field additions, which matters because
	 * the object travels in an intent as a Serializable.
	 */
	private static final long serialVersionUID = 1L;
	private String receiptsiteId;// 地址ID
	private String consignee;// 收货人
	private String phone;
	private String alternateMobile;// 备用手机
	private String province;
	private String city;
	private String district;
	private String siteName;// 附近地址
	private String detailedAdds;// 门牌号
	private String title;// 地图上选的地点
	private String isDefault;// 1默认 0否
	/**
	 * Latitude and longitude are strings, so they must be parsed before any distance or map use.
	 */
	private String latitude;
	private String longitude;

	public String getReceiptsiteId() {
		return receiptsiteId;
	}
	public String getConsignee() {
		return consignee;
	}
	public String getPhone() {
		return phone;
	}
	public String getAlternateMobile() {
		return alternateMobile;
	}
	public String getProvince() {
		return province;
	}
	public String getCity() {
		return city;
	}
	public String getDistrict() {
		return district;
	}
	public String getSiteName() {
		return siteName;
	}
	public String getDetailedAdds() {
		return detailedAdds;
	}
	public String getTitle() {
		return title;
	}
	public String getIsDefault() {
		return isDefault;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLongitude() {
		return longitude;
	}
}
