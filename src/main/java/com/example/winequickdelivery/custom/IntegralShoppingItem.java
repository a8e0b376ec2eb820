/*
 * Builds one points-shop row. It inflates a layout, sets the title, loads the picture through
 * ImageLoader, and shows the points value and a deadline text with a fixed prefix, then adds the
 * layout to itself at full width. The convert text view is looked up but not filled, and its
 * getter exposes it so the caller can attach its own handling.
 */
package com.example.winequickdelivery.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.imagecache.ImageLoader;

public class IntegralShoppingItem extends RelativeLayout {
	private Context mContext;
	private LinearLayout mLinearLayout;
	public TextView tv_title;
	public TextView tv_jf;
	public TextView tv_time;
	private ImageView img_price;
	private ImageLoader il;
	private TextView tv_convert;

	public IntegralShoppingItem(Context context) {
		super(context);
	}

	public IntegralShoppingItem(Context context, String pic, String title,
			String jf, String time) {
		super(context);
		mContext = context;
		mLinearLayout = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.integralshoppingitem, null);
		LayoutParams params = new LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		img_price = (ImageView) mLinearLayout.findViewById(R.id.img_price);
		tv_title = (TextView) mLinearLayout.findViewById(R.id.tv_title);
		tv_jf = (TextView) mLinearLayout.findViewById(R.id.tv_jf);
		tv_time = (TextView) mLinearLayout.findViewById(R.id.tv_time);
		tv_convert = (TextView) mLinearLayout.findViewById(R.id.tv_convert);
		tv_title.setText(title);
		// The field always starts null here, so each row creates its own ImageLoader.
		if (il == null) {
			il = new ImageLoader(mContext);
		}
		il.DisplayImage(pic, img_price);
		tv_jf.setText(jf);
		tv_time.setText("\u622a\u6b62\u65e5\u671f:" + time);
		addView(mLinearLayout, params);
	}

	public TextView getTv_convert() {
		return tv_convert;
	}

	/**
	 * Replaces only the stored reference; the view inside the inflated layout is unchanged.
	 */
	public void setTv_convert(TextView tv_convert) {
		this.tv_convert = tv_convert;
	}

}
