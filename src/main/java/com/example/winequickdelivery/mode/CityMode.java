package com.example.winequickdelivery.mode;

/**
 * 省市区: jsonString is the text of a JSON array of provinces, which city.CityPicker parses:
 * [{"name":"广东省","city":[{"name":"深圳市","area":["南山区","福田区"]}]}].
 */
public class CityMode extends BaseMode {
	private String jsonString;

	public String getJsonString() {
		return jsonString;
	}
}
