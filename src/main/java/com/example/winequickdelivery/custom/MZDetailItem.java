/*
 * Builds one detail row from a MzDetailListMode. It loads the row's picture through ImageLoader,
 * sets the title and shows the price after a fixed prefix character as the subtitle. The inflated
 * layout is then added to itself at full width.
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
import com.example.winequickdelivery.mode.MzDetailListMode;

public class MZDetailItem extends RelativeLayout {
	private Context mContext;
	private LinearLayout mLinearLayout;
	public TextView tv_title,tv_sub_title;
	private ImageLoader il;
	public ImageView imageview;

	public MZDetailItem(Context context,MzDetailListMode mode) {
		super(context);
		mContext = context;
		mLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.mzdetailitem,null);
		LayoutParams params = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		imageview=(ImageView) mLinearLayout.findViewById(R.id.imageview);
		tv_sub_title=(TextView) mLinearLayout.findViewById(R.id.tv_sub_title);
		tv_title=(TextView) mLinearLayout.findViewById(R.id.tv_title);
		// The field always starts null here, so each row creates its own ImageLoader.
		if (il == null) {
			il = new ImageLoader(mContext);
		}
		il.DisplayImage(mode.getPic(), imageview);
		tv_title.setText(mode.getTitle()); 
		// A price of "25" shows with the prefix directly in front, because the value is
		// concatenated without formatting.
		tv_sub_title.setText("\uffe5"+mode.getPrice());
		addView(mLinearLayout,params);
	}

}
