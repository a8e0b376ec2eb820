/*
 * Presents three payment-choice buttons in a dialog of caller-given width, all using the app-wide
 * typeface from IApplication. The buttons exist only after onCreate, which runs when the dialog is
 * first created or shown. Callers fetch them through the getters and attach their listeners after
 * that.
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

public class MyPayDialog extends Dialog {

	private Button btn_zhye;
	private Button btn_zfb;
	private Button btn_wx;

	/**
	 * Returns null until onCreate has run, and the same holds for the other two button getters.
	 */
	public Button getBtn_zhye() {
		return btn_zhye;
	}

	public void setBtn_zhye(Button btn_zhye) {
		this.btn_zhye = btn_zhye;
	}

	public Button getBtn_zfb() {
		return btn_zfb;
	}

	public void setBtn_zfb(Button btn_zfb) {
		this.btn_zfb = btn_zfb;
	}

	public Button getBtn_wx() {
		return btn_wx;
	}

	public void setBtn_wx(Button btn_wx) {
		this.btn_wx = btn_wx;
	}

	private int dialogwidth;

	public MyPayDialog(Context context, int theme, int dialogwidth) {
		super(context, theme);
		this.dialogwidth = dialogwidth;
	}

	public MyPayDialog(Context context) {
		super(context);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.mypaydialog, null);
		// dialogwidth is used as the content width, and the height wraps. The one-argument
		// constructor leaves it 0.
		setContentView(view,new ViewGroup.LayoutParams(dialogwidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		btn_zhye=(Button)view.findViewById(R.id.btn_zhye);
		btn_zfb=(Button)view.findViewById(R.id.btn_zfb);
		btn_wx=(Button)view.findViewById(R.id.btn_wx);
		
		// The typeface is set in code on each create, which replaces any font the layout gives
		// these buttons.
		btn_zhye.setTypeface(IApplication.typeFace);
		btn_zfb.setTypeface(IApplication.typeFace);
		btn_wx.setTypeface(IApplication.typeFace);
	}
}
