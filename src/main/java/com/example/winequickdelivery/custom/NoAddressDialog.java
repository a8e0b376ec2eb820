/*
 * Builds its layout in onCreate, which runs on the first show(), and sizes it to the width given
 * to the constructor. Its one button closes it.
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
import com.example.winequickdelivery.common.IApplication;

/**
 * Says that no address is found yet and how to pick one on the map; its button closes it.
 */
public class NoAddressDialog extends Dialog {

	private int width;

	public NoAddressDialog(Context context, int theme, int width) {
		super(context, theme);
		this.width = width;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.noaddressdialog, null);
		// The width is taken in pixels and the height wraps the content.
		setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
		// Uses the app-wide typeface held in IApplication.typeFace, so that field must be set
		// before the dialog is shown.
		btn_sure.setTypeface(IApplication.typeFace);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
