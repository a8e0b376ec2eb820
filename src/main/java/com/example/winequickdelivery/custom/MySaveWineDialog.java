/*
 * Shows the recipient's name, phone and address together with a numbered goods list, in a dialog
 * of caller-given width. The seven-argument constructor captures all the values, and onCreate
 * places them into the views, turning each list entry into a MySaveWineGoodsListItem. The cancel
 * and confirm buttons are reached through getters once onCreate has run.
 */
package com.example.winequickdelivery.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;

import java.util.List;

public class MySaveWineDialog extends Dialog {

	private Button btn_cancel;
	private Button btn_sure;
	private List<String> list;
	private TextView tv_addressname;
	private TextView tv_addressmobile;
	private TextView tv_address;
	private LinearLayout ly_goodslist;
	private String name;
	private String address;
	private String phonenumber;
	private int dialogwidth;
	/**
	 * This context is kept for building the goods rows. The one-argument constructor leaves it,
	 * and list, null.
	 */
	private Context context;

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
	 * list must be non-null because onCreate iterates it. An empty list leaves the goods area
	 * empty.
	 */
	public MySaveWineDialog(Context context, int theme, String name,
			String phonenumber, List<String> list, int dialogwidth,
			String address) {
		super(context, theme);
		this.name = name;
		this.phonenumber = phonenumber;
		this.list = list;
		this.context = context;
		this.dialogwidth = dialogwidth;
		this.address = address;
	}

	public MySaveWineDialog(Context context) {
		super(context);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.mysavewinedialog, null);
		// dialogwidth is used as the content width, and the height wraps.
		setContentView(view, new ViewGroup.LayoutParams(dialogwidth,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_sure = (Button) view.findViewById(R.id.btn_sure);
		ly_goodslist = (LinearLayout) view.findViewById(R.id.ly_goodslist);
		tv_addressname = (TextView) view.findViewById(R.id.tv_addressname);
		tv_addressmobile = (TextView) view.findViewById(R.id.tv_addressmobile);
		tv_address = (TextView) view.findViewById(R.id.tv_address);

		tv_address.setText(address);
		tv_addressname.setText(name);
		tv_addressmobile.setText(phonenumber);

		// Only the two buttons get the shared typeface, and the address labels keep the layout's
		// font.
		btn_cancel.setTypeface(IApplication.typeFace);
		btn_sure.setTypeface(IApplication.typeFace);

		// Entries are numbered from 1 and added in list order, so ["Red", "White"] produce the
		// rows "1.Red" and "2.White".
		for (int i = 0; i < list.size(); i++) {
			MySaveWineGoodsListItem mwgl = new MySaveWineGoodsListItem(context,
					(i + 1) + "." + list.get(i));
			ly_goodslist.addView(mwgl);
		}
	}

}
