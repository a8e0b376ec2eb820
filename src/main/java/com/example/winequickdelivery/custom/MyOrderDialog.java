/*
 * Asks the user to confirm an order action in a dialog of caller-given width, choosing the prompt
 * from two codes passed in at construction. backstate is checked first, and number decides only
 * when backstate is neither "5" nor "3". The remark box is shown only for cancel prompts. The
 * buttons and the remark are reached through getters once onCreate has run.
 */
package com.example.winequickdelivery.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;

public class MyOrderDialog extends Dialog {

	private Button btn_cancel;
	private Button btn_sure;
	private TextView tv_title;
	private EditText edit_remark;
	private String number;
	private int width;
	private String backstate;

	public EditText getEdit_remark() {
		return edit_remark;
	}

	public void setEdit_remark(EditText edit_remark) {
		this.edit_remark = edit_remark;
	}

	public Button getBtn_sure() {
		return btn_sure;
	}

	public Button getBtn_cancel() {
		return btn_cancel;
	}

	public void setBtn_cancel(Button btn_cancel) {
		this.btn_cancel = btn_cancel;
	}

	public void setBtn_sure(Button btn_sure) {
		this.btn_sure = btn_sure;
	}

	/**
	 * Only this constructor sets number, width and backstate. onCreate calls equals on both
	 * strings, so they must be non-null.
	 */
	public MyOrderDialog(Context context, int theme, String number, int width,
			String backstate) {
		super(context, theme);
		this.number = number;
		this.width = width;
		this.backstate = backstate;
	}

	public MyOrderDialog(Context context) {
		super(context);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.myorderdialog, null);
		// width is used as the content width, and the height wraps.
		setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_sure = (Button) view.findViewById(R.id.btn_sure);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		edit_remark = (EditText) view.findViewById(R.id.edit_remark);

		// The remark, cancel and confirm controls take the app-wide typeface held in IApplication.
		edit_remark.setTypeface(IApplication.typeFace);
		btn_cancel.setTypeface(IApplication.typeFace);
		btn_sure.setTypeface(IApplication.typeFace);

		if (backstate.equals("5")) {
			tv_title.setText("确定删除此订单吗?");
			edit_remark.setVisibility(View.GONE);
		} else if (backstate.equals("3")) {
			tv_title.setText("确定取消此订单吗?");
			edit_remark.setVisibility(View.VISIBLE);
		} else {
			// For numbers "5", "6", "9", "10" and "1" the remark box keeps its layout visibility.
			// Only "2" to "4" force it visible.
			if (number.equals("5") || number.equals("6")) {
				tv_title.setText("确定删除此订单吗?");
			} else if (number.equals("2") || number.equals("3")
					|| number.equals("4")) {
				tv_title.setText("确定取消此订单吗?");
				edit_remark.setVisibility(View.VISIBLE);
			} else if (number.equals("10")) {
				tv_title.setText("确定购买吗?");
			} else if (number.equals("9")) {
				tv_title.setText("确定删除吗?");
			} else if (number.equals("1")) {
				tv_title.setText("确定取消此订单吗?");
			} else {
				// Any other number is shown as the prompt itself, so a caller can pass a whole
				// message in place of a code.
				tv_title.setText(number);
			}
		}

	}
}
