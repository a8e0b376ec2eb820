/*
 * Builds one row of a balance log from a YeMode, showing the title, the time and the signed amount
 * in its colour. The two-argument constructor inflates the yelistitem layout, fills the three text
 * views and attaches the layout to this RelativeLayout at full width. A getter and a setter expose
 * ly_main.
 */
package com.example.winequickdelivery.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.mode.YeMode;

public class YeListItem extends RelativeLayout {

	/**
	 * This constructor inflates nothing, so the row stays empty and its text views stay null.
	 */
	public YeListItem(Context context) {
		super(context);

	}

	private LinearLayout mLinearLayout;
	private Context mContext;
	public TextView tv_1;
	public TextView tv_2;
	public TextView tv_3;
	private LinearLayout ly_main;

	public YeListItem(Context context, YeMode mode) {
		super(context);
		this.mContext = context;
		mLinearLayout = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.yelistitem, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		tv_1 = (TextView) mLinearLayout.findViewById(R.id.tv_1);
		tv_2 = (TextView) mLinearLayout.findViewById(R.id.tv_2);
		tv_3 = (TextView) mLinearLayout.findViewById(R.id.tv_3);
		ly_main = (LinearLayout)mLinearLayout.findViewById(R.id.ly_main);
		// getLogType must not be null. Type "2" gets a minus sign in dark grey, while "1" and any
		// other value get a plus sign in red, so a balancePay of 50 shows as -50 or +50.
		if (mode.getLogType().equals("1")) {
			tv_3.setText("+"+mode.getBalancePay());
			tv_3.setTextColor(Color.parseColor("#f15353"));
		}else if (mode.getLogType().equals("2")){
			tv_3.setText("-"+mode.getBalancePay());
			tv_3.setTextColor(Color.parseColor("#292929"));
		}else{
			tv_3.setText("+"+mode.getBalancePay());
			tv_3.setTextColor(Color.parseColor("#f15353"));
		}

		tv_2.setText(mode.getAddTime());
		tv_1.setText(mode.getTitle());
		this.addView(mLinearLayout, params);

	}

	public LinearLayout getLy_main() {
		return ly_main;
	}

	public void setLy_main(LinearLayout ly_main) {
		this.ly_main = ly_main;
	}
}
