/*
 * Builds one description row for a card by inflating a layout and showing the content text of the
 * given LpCardMode. The layout is then added to itself at full width and wrapped height.
 */
package com.example.winequickdelivery.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.mode.LpCardMode;

public class LpCardDesItem extends RelativeLayout {
	private Context mContext;
	private LinearLayout mLinearLayout;
	public TextView tv_content;

	/**
	 * mode must be non-null, since its content is read directly.
	 */
	public LpCardDesItem(Context context, LpCardMode mode) {
		super(context);
		mContext = context;
		mLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.lpcarditem, null);
		LayoutParams params = new LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		tv_content = (TextView) mLinearLayout.findViewById(R.id.tv_content);
		tv_content.setText(mode.getContent());
		addView(mLinearLayout, params);
	}

}
