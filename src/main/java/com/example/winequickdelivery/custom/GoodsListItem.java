/*
 * Builds one goods row by inflating a layout and loading the picture through ImageLoader. It shows
 * the title, the price after a fixed prefix character and the quantity after an "x", then adds the
 * layout to itself at full width.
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

public class GoodsListItem extends RelativeLayout {
	private Context mContext;
	private LinearLayout mLinearLayout;
	public TextView tv_title;
	public TextView tv_price;
	public TextView tv_number;
	public ImageView imageview;
	private ImageLoader il;
	public GoodsListItem(Context context) {
		super(context);
	}
	 
	public GoodsListItem(Context context,String pic,String title,String price,String number) {
		super(context);
		mContext = context;
		mLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.goodslistitem,null);
		LayoutParams params = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		imageview=(ImageView) mLinearLayout.findViewById(R.id.imageview);
		tv_title=(TextView) mLinearLayout.findViewById(R.id.tv_title);
		tv_price=(TextView) mLinearLayout.findViewById(R.id.tv_price);
		tv_number=(TextView) mLinearLayout.findViewById(R.id.tv_number);
		// The field always starts null here, so each row gets its own ImageLoader.
		if (il == null) {
			il = new ImageLoader(mContext);
		}
		il.DisplayImage(pic, imageview);
		tv_title.setText(title); 
		tv_price.setText("\uffe5"+price);
		// Number "3" shows as "x3"; both values are concatenated as given, with no number
		// formatting.
		tv_number.setText("x"+number);
		addView(mLinearLayout,params);
	}

}
