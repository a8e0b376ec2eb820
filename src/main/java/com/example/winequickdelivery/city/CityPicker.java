/*
 * Lets the user pick a province, a city and a county with three NumberPickers, all filled from one
 * JSON array that the constructor parses once. Changing the province refills the city picker and
 * then the county picker. Changing the city refills only the county picker. Each refill selects
 * the first entry. The getters read the name shown at each picker's current position, so a level
 * with no entries gives an empty string.
 */
package com.example.winequickdelivery.city;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.view.TakeDeliveryAddress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks a province, a city and a county from the regions in TakeDeliveryAddress.strjson:
 * [{"name":"广东省","city":[{"name":"深圳市","area":["南山区","福田区"]}]}].
 */
public class CityPicker extends LinearLayout {

	private NumberPicker province, city, couny;
	private JSONArray provinces;

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.city_picker, this);
		province = (NumberPicker) findViewById(R.id.province);
		city = (NumberPicker) findViewById(R.id.city);
		couny = (NumberPicker) findViewById(R.id.couny);
		try {
			// Text that fails to parse leaves an empty array, so every picker shows one blank
			// entry and the view still builds.
			provinces = new JSONArray(TakeDeliveryAddress.strjson);
		} catch (JSONException e) {
			provinces = new JSONArray();
		}
		province.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				showCity();
			}
		});
		city.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				showCouny();
			}
		});
		show(province, provinces);
		// Fills the city and county pickers for province 0, the entry that show() has just
		// selected.
		showCity();
	}

	// 选中的省的市
	private void showCity() {
		show(city, children(provinces, province.getValue(), "city"));
		showCouny();
	}

	// 选中的市的区县
	private void showCouny() {
		show(couny, children(children(provinces, province.getValue(), "city"),
				city.getValue(), "area"));
	}

	/**
	 * Returns the array under key in the index-th object of list. If that object or key is
	 * missing, it returns a new empty array, which show() turns into one blank name.
	 */
	private static JSONArray children(JSONArray list, int index, String key) {
		JSONObject item = list.optJSONObject(index);
		JSONArray children = item == null ? null : item.optJSONArray(key);
		return children == null ? new JSONArray() : children;
	}

	// 把名字放进选择器, 选中第一个
	private static void show(NumberPicker picker, JSONArray list) {
		// Keeps at least one slot, because an empty list would otherwise give a 0 to -1 range.
		// Three provinces give the range 0 to 2.
		String[] names = new String[Math.max(list.length(), 1)];
		names[0] = "";
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			// Province and city entries are objects with a "name" key, while county entries are
			// plain strings read with optString.
			names[i] = item == null ? list.optString(i) : item.optString("name");
		}
		// The old names are cleared before the range changes, so between these calls the range
		// never outgrows the names array the picker holds.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(names.length - 1);
		picker.setDisplayedValues(names);
		picker.setValue(0);
	}

	public String getPro() {
		return province.getDisplayedValues()[province.getValue()];
	}

	public String getCity() {
		return city.getDisplayedValues()[city.getValue()];
	}

	public String getCouny() {
		return couny.getDisplayedValues()[couny.getValue()];
	}

	/**
	 * Joins the three names with no separator; with the sample data at the first positions this
	 * gives 广东省深圳市南山区.
	 */
	public String getCity_string() {
		return getPro() + getCity() + getCouny();
	}
}
