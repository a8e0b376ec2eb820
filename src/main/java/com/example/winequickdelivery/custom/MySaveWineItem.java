/*
 * Builds a stored-wine row by inflating mysavewineitem. It loads the picture named by pic into the
 * image view through an ImageLoader, then writes the title, description, purchase time and stored
 * quantity into text views. The minus and plus images and the tv_num text view are looked up but
 * given no behaviour here; the getters hand them to callers, who attach listeners or change the
 * count. The one-argument constructor inflates nothing, so its getters return null.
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

public class MySaveWineItem extends RelativeLayout {

	private Context mContext;
	private LinearLayout mLinearLayout;
	private ImageLoader il;

	public ImageView imageview;
	public TextView tv_title;
	private TextView tv_des, tv_time, tv_number,tv_num;
	private ImageView minute, plus;

	public MySaveWineItem(Context context) {
		super(context);

	}

	public MySaveWineItem(Context context, String pic, String title,
			String des, String time, String number) {
		super(context);
		mContext = context;

		mLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.mysavewineitem, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);

		imageview = (ImageView) mLinearLayout.findViewById(R.id.imageview);
		tv_title = (TextView) mLinearLayout.findViewById(R.id.tv_title);
		tv_des = (TextView) mLinearLayout.findViewById(R.id.tv_des);
		tv_time = (TextView) mLinearLayout.findViewById(R.id.tv_time);
		tv_number = (TextView) mLinearLayout.findViewById(R.id.tv_number);
		tv_num = (TextView) mLinearLayout.findViewById(R.id.tv_num);
		minute = (ImageView) mLinearLayout.findViewById(R.id.minute);
		plus = (ImageView) mLinearLayout.findViewById(R.id.plus);

		// il is still null at this point on every constructor call, so each row builds its own
		// ImageLoader.
		if (il == null)
			il = new ImageLoader(mContext);
		il.DisplayImage(pic, imageview);

		tv_title.setText(title);
		tv_des.setText(des);
		// The labels are fixed prefixes in code: "购买时间:" (purchase time) goes before time and
		// "存酒数量:" (stored quantity) before number. Both values are shown exactly as passed.
		tv_time.setText("购买时间:" + time);
		tv_number.setText("存酒数量:" + number);

		this.addView(mLinearLayout, params);
	}

	public TextView getTv_num() {
		return tv_num;
	}

	/**
	 * Setters only replace the stored reference; the view shown in the inflated layout stays the
	 * same.
	 */
	public void setTv_num(TextView tv_num) {
		this.tv_num = tv_num;
	}

	public ImageView getMinute() {
		return minute;
	}

	public void setMinute(ImageView minute) {
		this.minute = minute;
	}

	public ImageView getPlus() {
		return plus;
	}

	public void setPlus(ImageView plus) {
		this.plus = plus;
	}

}
