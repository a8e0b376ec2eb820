/*
 * Wraps one product image: inflates a small layout, loads the given picture into its ImageView
 * through an ImageLoader, and adds the layout with a 30-pixel left margin.
 */
package com.example.winequickdelivery.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.imagecache.ImageLoader;

public class MyOrderPic extends RelativeLayout {

	public ImageView imageview;
	private Context mContext;
	private LinearLayout mLinearLayout;
	private ImageLoader il;

	public MyOrderPic(Context context) {
		super(context);
	}

	public MyOrderPic(Context context, String pic) {
		super(context);
		mContext = context;
		mLinearLayout = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.myorderpic, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(30, 0, 0, 0);

		imageview = (ImageView) mLinearLayout.findViewById(R.id.imageview);

		// The field is always null at this point, so each instance creates its own loader.
		if (il == null) {
			il = new ImageLoader(mContext);
		}
		// The picture string is passed unchanged to DisplayImage, which fills imageview.
		il.DisplayImage(pic, imageview);
		addView(mLinearLayout, params);
	}

}
