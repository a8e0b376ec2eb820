/*
 * Inflates its layout in onCreate with the caller's width and the remark text. It keeps both
 * buttons in fields so the caller can attach its own actions to them.
 */
package com.example.winequickdelivery.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;

/**
 * Tells of a newer version with its remark. The caller wires up both buttons through the getters,
 * which return null until the dialog has been shown.
 */
public class UpdateDialog extends Dialog {

	private Button btn_cancel;
	private Button btn_sure;
	/**
	 * Both values are kept from the constructor until onCreate uses them, so they can be set
	 * before the views exist.
	 */
	private int width;
	private String remark;

	public UpdateDialog(Context context, int theme, int width, String remark) {
		super(context, theme);
		this.width = width;
		this.remark = remark;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.updatedialog, null);
		// The width is in pixels and the height wraps the remark, so a long remark makes the
		// dialog taller.
		setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		((TextView) view.findViewById(R.id.tv_remark)).setText(remark);
		// Each of these buttons is looked up once per dialog, and the caller's listeners attach to
		// these same instances.
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_sure = (Button) view.findViewById(R.id.btn_sure);
		btn_cancel.setTypeface(IApplication.typeFace);
		btn_sure.setTypeface(IApplication.typeFace);
	}

	public Button getBtn_cancel() {
		return btn_cancel;
	}

	public Button getBtn_sure() {
		return btn_sure;
	}
}
