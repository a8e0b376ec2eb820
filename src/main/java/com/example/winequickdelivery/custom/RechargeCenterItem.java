/*
 * Builds a recharge-centre row by inflating rechargecenteritem, showing content in tv_content and
 * applying the application-wide IApplication.typeFace to the btn_go button. The button gets no
 * click handler here; callers fetch it through getBtn_go or the public field and attach their own.
 */
package com.example.winequickdelivery.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;

public class RechargeCenterItem extends RelativeLayout {

	private Context mContext;
	private LinearLayout mLinearLayout;

	public Button btn_go;
	public TextView tv_content;
	
	public RechargeCenterItem(Context context) {
		super(context);		
	}

	public RechargeCenterItem(Context context, String content) {
		super(context);
		mContext = context;

		mLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.rechargecenteritem, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);

		btn_go = (Button)mLinearLayout.findViewById(R.id.btn_go);	
		btn_go.setTypeface(IApplication.typeFace);
		tv_content = (TextView) mLinearLayout.findViewById(R.id.tv_content);
		tv_content.setText(content);
		this.addView(mLinearLayout, params);
	}

	public Button getBtn_go() {
		return btn_go;
	}

	/**
	 * Replaces only the field; the button inside the inflated layout is not swapped.
	 */
	public void setBtn_go(Button btn_go) {
		this.btn_go = btn_go;
	}
}
