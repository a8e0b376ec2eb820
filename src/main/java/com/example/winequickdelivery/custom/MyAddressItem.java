/*
 * Builds one address row by inflating a layout, filling its text views from the constructor's
 * strings and adding the inflated tree as this layout's child at full width. Callers use the
 * getters to reach the delete and edit labels and the background container, and attach their own
 * handlers there.
 */
package com.example.winequickdelivery.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.winequickdelivery.R;

@SuppressLint("NewApi")
public class MyAddressItem extends RelativeLayout {

	public ImageView imageview;

	private LinearLayout ly_addressitem;
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_address;
	private TextView tv_mr;
	public TextView tv_title;
	
	
	/**
	 * The delete and edit views come from the inflated layout. With the one-argument constructor
	 * they stay null.
	 */
	public TextView getTv_delete() {
		return tv_delete;
	}

	public void setTv_delete(TextView tv_delete) {
		this.tv_delete = tv_delete;
	}

	public TextView getTv_edit() {
		return tv_edit;
	}

	public void setTv_edit(TextView tv_edit) {
		this.tv_edit = tv_edit;
	}

	private TextView tv_delete;
	private TextView tv_edit;

	private Context mContext;
	private LinearLayout mLinearLayout;

	public LinearLayout getLy_addressitem() {
		return ly_addressitem;
	}

	public void setLy_addressitem(LinearLayout ly_addressitem) {
		this.ly_addressitem = ly_addressitem;
	}

	public MyAddressItem(Context context) {
		super(context);
	}

	/**
	 * isdef must be non-null because equals is called on it. Only "1" shows the fixed marker text,
	 * and any other value blanks it.
	 */
	public MyAddressItem(Context context, String name, String phone,
			String address, String isdef, String title, String detailedAdds) {
		super(context);
		mContext = context;
		// The layout is inflated with no parent, so its root's own layout params are dropped and
		// the params built next apply when it is added.
		mLinearLayout = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.myaddressitem, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		ly_addressitem = (LinearLayout) mLinearLayout.findViewById(R.id.ly_back);
		tv_mr = (TextView) mLinearLayout.findViewById(R.id.tv_mr);
		tv_delete = (TextView) mLinearLayout.findViewById(R.id.tv_delete);
		tv_edit = (TextView) mLinearLayout.findViewById(R.id.tv_edit);
		tv_name = (TextView) mLinearLayout.findViewById(R.id.tv_name);
		tv_phone = (TextView) mLinearLayout.findViewById(R.id.tv_phone);
		tv_address = (TextView) mLinearLayout.findViewById(R.id.tv_address);
		tv_title = (TextView) mLinearLayout.findViewById(R.id.tv_title);

		if (isdef.equals("1")) {
			tv_mr.setText("默认地址");
		} else {
			tv_mr.setText("");
		}

		tv_name.setText(name);
		tv_phone.setText(phone);
		// The two address parts are joined with no separator, so "City A" and "Road 5" show as
		// "City ARoad 5".
		tv_address.setText(address + detailedAdds);
		tv_title.setText(title);
		addView(mLinearLayout, params);

	}

}
