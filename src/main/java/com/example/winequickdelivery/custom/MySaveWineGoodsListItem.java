/*
 * Builds a list row by inflating the mysavewinegoodslistitem layout, putting the given title in
 * tv_title and adding the inflated layout as this view's only child. The one-argument constructor
 * does none of this and adds no child.
 */
package com.example.winequickdelivery.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.winequickdelivery.R;

public class MySaveWineGoodsListItem extends RelativeLayout{

	private Context	mContext;
	private LinearLayout mLinearLayout;
	
	public TextView tv_title;
	
	public MySaveWineGoodsListItem(Context context) {
		super(context);		
		
	}
	public MySaveWineGoodsListItem(Context context,String title) {
		super(context);
		mContext = context;
		
		// Inflating with a null parent drops the layout root's own parameters. The params below
		// (full width, wrapped height, zero margins) therefore decide the row's size.
		mLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.mysavewinegoodslistitem, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		tv_title = (TextView)mLinearLayout.findViewById(R.id.tv_title);
		tv_title.setText(title);
		
		this.addView(mLinearLayout, params);
	}

}
