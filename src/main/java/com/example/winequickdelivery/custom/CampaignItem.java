/*
 * Builds one campaign row by inflating a layout and inserting an image view of a caller-given
 * pixel height into its container. It loads the picture from the given source through ImageLoader,
 * sets the title, then adds the inflated layout to itself at full width.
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

public class CampaignItem extends RelativeLayout {
	private Context mContext;
	private LinearLayout mLinearLayout;
	public TextView tv_title;
	public ImageView imageview;
	private ImageLoader il;
	private LinearLayout ly_addimg;

	public CampaignItem(Context context) {
		super(context);
	}
	 
	/**
	 * h is the image height in pixels; FIT_XY stretches the picture to fill full width by h and
	 * ignores its aspect ratio.
	 */
	public CampaignItem(Context context,String pic,String title,int h) {
		super(context);
		mContext = context;
		mLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.campaignitem,null);
		LayoutParams params = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		ly_addimg=(LinearLayout) mLinearLayout.findViewById(R.id.ly_addimg); 
		imageview=new ImageView(context);
		imageview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, h));
		imageview.setScaleType(ImageView.ScaleType.FIT_XY);
		ly_addimg.addView(imageview);
		tv_title=(TextView) mLinearLayout.findViewById(R.id.tv_title);
		// The field is always null at this point, so each item creates its own ImageLoader.
		if (il == null) {
			il = new ImageLoader(mContext);
		}
		il.DisplayImage(pic, imageview);
		tv_title.setText(title);
		addView(mLinearLayout,params);
	}

}
