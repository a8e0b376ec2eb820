/*
 * Builds one list row from a Mz_ListItemMode. It inflates mz_item, loads the mode's icon through
 * ImageLoader, and shows the name as the title and the description as the subtitle. The row is
 * added at full width with wrap-content height.
 */
package com.example.winequickdelivery.custom.firstpageitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.imagecache.ImageLoader;
import com.example.winequickdelivery.mode.Mz_ListItemMode;

/** 名庄item */
public class MZ_Item extends RelativeLayout {
	private Context mContext;
	private LinearLayout mLinearLayout;
	/**
	 * These views are public, so outside code can read or change them after the constructor has
	 * filled them.
	 */
	public ImageView imageview; // logo
	public TextView tv_sub_title; // 副标题
	public TextView tv_title;//标题
	private ImageLoader il;

	public MZ_Item(Context context, Mz_ListItemMode mode) {
		super(context);
		mContext = context;
		mLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.mz_item, null);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		imageview = (ImageView) mLinearLayout.findViewById(R.id.imageview);
		tv_sub_title = (TextView) mLinearLayout
				.findViewById(R.id.tv_sub_title);
		tv_title = (TextView) mLinearLayout.findViewById(R.id.tv_title);
        // il is always null at this point, so each row creates its own ImageLoader.
        if(il == null)
        {
        	il = new ImageLoader(mContext);
        }
        il.DisplayImage(mode.getIco(), imageview);
        tv_title.setText(mode.getName());
        tv_sub_title.setText(mode.getDesc());
		addView(mLinearLayout, params);
	}
}
