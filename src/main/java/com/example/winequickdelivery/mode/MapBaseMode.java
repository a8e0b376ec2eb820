package com.example.winequickdelivery.mode;

/**
 * A place found around the map's centre or by keyword: its name, address and coordinates.
 */
public class MapBaseMode {
	private String title;
	private String address;
	private String lat;
	private String lng;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
}
