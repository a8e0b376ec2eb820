/*
 * Shows a city picker and a confirm button in a dialog whose width is fixed by the caller. The
 * views are looked up only in onCreate, so getBtn_sure and getCityPicker return null until the
 * dialog has been created, for example by show(). Callers attach their listeners after that.
 */
package com.example.winequickdelivery.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.city.CityPicker;

public class MyCityDialog extends Dialog {

	private CityPicker cityPicker;
	private Button btn_sure;

	public Button getBtn_sure() {
		return btn_sure;
	}

	public void setBtn_sure(Button btn_sure) {
		this.btn_sure = btn_sure;
	}

	public CityPicker getCityPicker() {
		return cityPicker;
	}

	public void setCityPicker(CityPicker cityPicker) {
		this.cityPicker = cityPicker;
	}

	private int dialogwidth;

	public MyCityDialog(Context context, int theme, int dialogwidth) {
		super(context, theme);
		this.dialogwidth = dialogwidth;
	}

	public MyCityDialog(Context context) {
		super(context);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.mycitydialog, null);
		// dialogwidth is used as the content width, and the height wraps. With the one-argument
		// constructor it stays 0.
		setContentView(view,new ViewGroup.LayoutParams(dialogwidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		btn_sure = (Button) view.findViewById(R.id.btn_sure);
		// This lookup goes through the dialog's window rather than the inflated view. It works
		// because setContentView has already attached that view.
		cityPicker=(CityPicker)findViewById(R.id.citypicker);
	}
}
