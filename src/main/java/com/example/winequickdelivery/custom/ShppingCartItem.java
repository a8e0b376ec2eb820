/*
 * Builds a shopping-cart row from shppingcartitem with a selection check box, a delete check box,
 * the goods picture, title, description, unit price, quantity, stock figure and line total. The
 * constructor writes every value once and nothing here recomputes the total. Callers that change
 * tv_number through the getters must therefore update tv_allprice themselves. Widgets are public
 * and also have getters, so the cart screen can attach listeners and read state. The unit price
 * string stays readable through getPrice.
 */
package com.example.winequickdelivery.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.Algorithm;
import com.example.winequickdelivery.imagecache.ImageLoader;

public class ShppingCartItem extends RelativeLayout {

	private Context mContext;
	private LinearLayout mLinearLayout;
	public String price;
	public ImageLoader il;
	public ImageView imageview;
	public TextView tv_title;
	public TextView tv_shopdelete,tv_shopadd;
	public TextView tv_dect, tv_number, tv_price, tv_save, tv_allprice;
	public CheckBox check,check_delete;
	public ImageView minute, plus;

	public ShppingCartItem(Context context) {
		super(context);

	}

	public ShppingCartItem(Context context, String title, String dect,
			String isSelect, String price, String pic, String productNum,
			String isStore, String stock) {
		super(context);
		mContext = context;
		// price is stored as the raw string passed in, without the "￥" prefix that tv_price shows.
		this.price = price;
		mLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.shppingcartitem, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);

		check = (CheckBox) mLinearLayout.findViewById(R.id.check);
		check_delete = (CheckBox) mLinearLayout.findViewById(R.id.check_delete);
		imageview = (ImageView) mLinearLayout.findViewById(R.id.imageview);
		plus = (ImageView) mLinearLayout.findViewById(R.id.plus);
		tv_title = (TextView) mLinearLayout.findViewById(R.id.tv_title);
		tv_shopdelete = (TextView) mLinearLayout.findViewById(R.id.tv_shopdelete);
		tv_shopadd = (TextView) mLinearLayout.findViewById(R.id.tv_shopadd);
		tv_dect = (TextView) mLinearLayout.findViewById(R.id.tv_dect);
		tv_price = (TextView) mLinearLayout.findViewById(R.id.tv_price);
		tv_number = (TextView) mLinearLayout.findViewById(R.id.tv_number);
		tv_save = (TextView) mLinearLayout.findViewById(R.id.tv_save);
		tv_allprice = (TextView) mLinearLayout.findViewById(R.id.tv_allprice);

		tv_dect.setText(dect);
		// The line total is the result of Algorithm.mul on the unit price and quantity strings,
		// prefixed with "￥". The unit price label below uses the same price string without
		// multiplying it.
		tv_allprice.setText("￥" + Algorithm.mul(price, productNum));
		tv_number.setText(productNum);
		// stock is shown in tv_save exactly as given.
		tv_save.setText(stock);
		// Only "1" checks the box; any other value leaves the check state from the layout.
		// isSelect must be non-null because equals is called on it.
		if (isSelect.equals("1"))
			check.setChecked(true);

		tv_price.setText("￥" + price);
		tv_title.setText(title);
		// il is null here on every constructor call, so each row builds a new ImageLoader. The
		// field is public, so callers can reach that loader afterwards.
		if (il == null)
			il = new ImageLoader(mContext);
		il.DisplayImage(pic, imageview);

		this.addView(mLinearLayout, params);
	}

	public CheckBox getCheck_delete() {
		return check_delete;
	}

	public void setCheck_delete(CheckBox check_delete) {
		this.check_delete = check_delete;
	}

	public TextView getTv_shopadd() {
		return tv_shopadd;
	}

	public void setTv_shopadd(TextView tv_shopadd) {
		this.tv_shopadd = tv_shopadd;
	}

	public TextView getTv_shopdelete() {
		return tv_shopdelete;
	}

	public void setTv_shopdelete(TextView tv_shopdelete) {
		this.tv_shopdelete = tv_shopdelete;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * Changing price does not update tv_price or tv_allprice; it only replaces the stored string.
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	public TextView getTv_number() {
		return tv_number;
	}

	/**
	 * Like the other setters, this replaces the reference only; the inflated layout keeps its own
	 * view.
	 */
	public void setTv_number(TextView tv_number) {
		this.tv_number = tv_number;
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

	public TextView getTv_allprice() {
		return tv_allprice;
	}

	public void setTv_allprice(TextView tv_allprice) {
		this.tv_allprice = tv_allprice;
	}

	public CheckBox getCheck() {
		return check;
	}

	public void setCheck(CheckBox check) {
		this.check = check;
	}

}
