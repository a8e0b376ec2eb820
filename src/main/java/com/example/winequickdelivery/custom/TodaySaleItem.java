/*
 * Builds one grid cell from the gridview layout with a picture, a title and a "￥"-prefixed price.
 * It shows or hides a divider view depending on the cell's number, which is stored and can be read
 * back with getNumber.
 */
package com.example.winequickdelivery.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.imagecache.ImageLoader;

public class TodaySaleItem extends RelativeLayout {

	private Context mContext;
	private LinearLayout mLinearLayout;
	private ImageLoader il;

	public ImageView imageview;
	public TextView tv_title;
	public TextView tv_price;
	private TextView tv_line;
	private int number;
	public TodaySaleItem(Context context) {
		super(context);
	}

	public TodaySaleItem(Context context,String pic,String title,String price,int number) {
		super(context);
		mContext = context;
		this.number = number;
		mLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.gridview, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		
		imageview = (ImageView) mLinearLayout.findViewById(R.id.imageview);
		tv_title = (TextView) mLinearLayout.findViewById(R.id.tv_title);
		tv_price = (TextView) mLinearLayout.findViewById(R.id.tv_price);
		tv_line = (TextView) mLinearLayout.findViewById(R.id.tv_line);
		// Java's % keeps the sign, so only positive odd numbers hide the divider. 3 % 2 is 1,
		// giving GONE, while 4, 0 and -3 (where -3 % 2 is -1) all leave it VISIBLE.
		if(number%2 ==1){
			 tv_line.setVisibility(View.GONE);
		}else{
			 tv_line.setVisibility(View.VISIBLE);
		}
		if (il == null)
			il = new ImageLoader(mContext);
		il.DisplayImage(pic, imageview);

		tv_title.setText(title);
		tv_price.setText("￥" + price);
		
		this.addView(mLinearLayout, params);
	}

	public int getNumber() {
		return number;
	}

	/**
	 * Only stores the value; the divider's visibility was set in the constructor and is not
	 * recomputed.
	 */
	public void setNumber(int number) {
		this.number = number;
	}

}
