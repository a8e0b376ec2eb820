/*
 * Shows a date picker with a title and cancel and confirm buttons, and leaves both the button
 * actions and the reading of the chosen date to the caller. onCreate inflates the layout at the
 * stored width, looks up the views and applies the shared IApplication typeface to the two
 * buttons. The getters expose those views afterwards.
 */
package com.example.winequickdelivery.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;

public class ChoseTimeDialog extends Dialog {
	private int dialogwidth;
	private Button btn_cancel, btn_sure;
	private TextView tv_title;
	private DatePicker datePicker;

	public ChoseTimeDialog(Context context, int theme, int width) {
		super(context, theme);
		dialogwidth = width;
	}

	public ChoseTimeDialog(Context context) {
		super(context);
		// Without an explicit width, the content wraps horizontally as well as vertically.
		dialogwidth = ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.chosetimedialog, null);
		// The height wraps the layout.
		setContentView(view, new ViewGroup.LayoutParams(dialogwidth,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setTypeface(IApplication.typeFace);
		btn_sure = (Button) view.findViewById(R.id.btn_sure);
		btn_sure.setTypeface(IApplication.typeFace);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		datePicker = (DatePicker) view.findViewById(R.id.datepicker);
	}

	/**
	 * Like the other getters, this returns null until onCreate has run on the first show() or
	 * create().
	 */
	public DatePicker getDatePicker() {
		return datePicker;
	}

	/**
	 * The setters change only the stored reference, not the views in the inflated layout.
	 */
	public void setDatePicker(DatePicker datePicker) {
		this.datePicker = datePicker;
	}

	public TextView getTv_title() {
		return tv_title;
	}

	public void setTv_title(TextView tv_title) {
		this.tv_title = tv_title;
	}

	public Button getBtn_cancel() {
		return btn_cancel;
	}

	public void setBtn_cancel(Button btn_cancel) {
		this.btn_cancel = btn_cancel;
	}

	public Button getBtn_sure() {
		return btn_sure;
	}

	public void setBtn_sure(Button btn_sure) {
		this.btn_sure = btn_sure;
	}
}
