/*
 * Builds one order row: a header with the order number and time, a strip of product thumbnails, a
 * description, the total price and a status label. The status comes from ordersState when
 * backState is "0" and from backState otherwise. It sets the label's text, background and colour,
 * and for some codes also the state icon. The inflated layout is added as this layout's full-width
 * child, and callers wire up clicks through getHorscr, getIv_next, getImg_orderstate or the public
 * fields.
 */
package com.example.winequickdelivery.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.imagecache.ImageLoader;

public class MyOrderItem extends LinearLayout {

	private TextView iv_next;
	public ImageView img_orderstate;
	private TextView tv_dec;
	private ImageLoader il;
	private TextView tv_order_number;

	public LinearLayout getHorscr() {
		return horscr;
	}

	public void setHorscr(LinearLayout horscr) {
		this.horscr = horscr;
	}

	public TextView getIv_next() {
		return iv_next;
	}

	public void setIv_next(TextView iv_next) {
		this.iv_next = iv_next;
	}

	public ImageView getImg_orderstate() {
		return img_orderstate;
	}

	public void setImg_orderstate(ImageView img_orderstate) {
		this.img_orderstate = img_orderstate;
	}

	private Context mContext;
	private LinearLayout mLinearLayout;
	private LinearLayout ly_pic;
	public TextView tv_price;
	private TextView order_time;
	private TextView tv_orderstate;

	private LinearLayout horscr;

	public MyOrderItem(Context context) {
		super(context);
	}

	/**
	 * pic and backState must be non-null. Whichever of ordersState or backState gets switched on
	 * must parse as an int, or Integer.valueOf throws NumberFormatException.
	 */
	public MyOrderItem(Context context, String[] pic, String productNum,
			String ordersNum, String totalPrice, String addTime,
			String ordersState, String dec, int width, String backState) {
		super(context);
		mContext = context;
		mLinearLayout = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.myorderitem, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);

		img_orderstate = (ImageView) mLinearLayout
				.findViewById(R.id.img_orderstate);
		iv_next = (TextView) mLinearLayout.findViewById(R.id.iv_next);
		horscr = (LinearLayout) mLinearLayout.findViewById(R.id.horscr);
		tv_order_number = (TextView) mLinearLayout
				.findViewById(R.id.tv_order_number);

		ly_pic = (LinearLayout) mLinearLayout.findViewById(R.id.ly_pic);
		tv_price = (TextView) mLinearLayout.findViewById(R.id.tv_price);
		order_time = (TextView) mLinearLayout.findViewById(R.id.order_time);
		order_time.setText("订单时间:" + addTime);
		tv_orderstate = (TextView) mLinearLayout
				.findViewById(R.id.tv_orderstate);
		tv_dec = (TextView) mLinearLayout.findViewById(R.id.tv_dec);

		if (il == null) {
			il = new ImageLoader(mContext);
		}

		// The description width is fixed at width pixels, and its height matches the parent.
		tv_dec.setLayoutParams(new LinearLayout.LayoutParams(width,
				LayoutParams.MATCH_PARENT));

		// The quantity follows a times sign, so dec "Red" with productNum "2" gives "Red ×2".
		tv_dec.setText(dec + " ×" + productNum);
		tv_order_number.setText("订单号码:" + ordersNum);

		// The description is visible only for exactly one picture. With several pictures, or none,
		// it is hidden but still takes its width, because INVISIBLE keeps layout space.
		if (pic.length == 1) {
			tv_dec.setVisibility(View.VISIBLE);
		} else {
			tv_dec.setVisibility(View.INVISIBLE);
		}

		// Three picture URLs, for example, add three MyOrderPic views in array order, each showing
		// one image.
		for (int i = 0; i < pic.length; i++) {
			MyOrderPic mop = new MyOrderPic(mContext, pic[i]);
			ly_pic.addView(mop);
		}
		// The total is prefixed with the fullwidth yen sign, so "88.00" shows as "￥88.00".
		tv_price.setText("￥" + totalPrice);

		if (backState.equals("0")) {
			// Codes 1 to 4 use the highlighted background and red text. Codes 5 and 6 use the
			// muted background and grey text and also set the state icon. Other values leave the
			// label as the layout defines it.
			switch (Integer.valueOf(ordersState)) {
			case 1:
				tv_orderstate.setText("去支付");
				tv_orderstate.setBackgroundResource(R.drawable.corners_bg);
				tv_orderstate.setTextColor(Color.parseColor("#f15353"));
				break;
			case 2:
				tv_orderstate.setText("已付款");
				tv_orderstate.setBackgroundResource(R.drawable.corners_bg);
				tv_orderstate.setTextColor(Color.parseColor("#f15353"));
				break;
			case 3:
				tv_orderstate.setText("配货中");
				tv_orderstate.setBackgroundResource(R.drawable.corners_bg);
				tv_orderstate.setTextColor(Color.parseColor("#f15353"));
				break;
			case 4:
				tv_orderstate.setText("待收货");
				tv_orderstate.setBackgroundResource(R.drawable.corners_bg);
				tv_orderstate.setTextColor(Color.parseColor("#f15353"));
				break;
			case 5:
				tv_orderstate.setText("已完成");
				tv_orderstate.setBackgroundResource(R.drawable.corners_bgno);
				tv_orderstate.setTextColor(Color.parseColor("#a7a4a5"));
				img_orderstate
						.setImageResource(R.drawable.common_title_delete_normal);
				break;
			case 6:
				tv_orderstate.setText("已取消");
				tv_orderstate.setBackgroundResource(R.drawable.corners_bgno);
				tv_orderstate.setTextColor(Color.parseColor("#a7a4a5"));
				img_orderstate
						.setImageResource(R.drawable.common_title_delete_normal);
				break;

			default:
				break;
			}
		} else {
			// In this branch codes 1 to 5 all use the highlighted style, and only 5 also sets the
			// state icon. Other codes leave the label as the layout defines it.
			switch (Integer.valueOf(backState)) {
			case 1:
				tv_orderstate.setText("审核中");
				tv_orderstate.setBackgroundResource(R.drawable.corners_bg);
				tv_orderstate.setTextColor(Color.parseColor("#f15353"));
				break;
			case 2:
				tv_orderstate.setText("审核成功");
				tv_orderstate.setBackgroundResource(R.drawable.corners_bg);
				tv_orderstate.setTextColor(Color.parseColor("#f15353"));
				break;
			case 3:
				tv_orderstate.setText("审核失败");
				tv_orderstate.setBackgroundResource(R.drawable.corners_bg);
				tv_orderstate.setTextColor(Color.parseColor("#f15353"));
				break;
			case 4:
				tv_orderstate.setText("退款中");
				tv_orderstate.setBackgroundResource(R.drawable.corners_bg);
				tv_orderstate.setTextColor(Color.parseColor("#f15353"));
				break;
			case 5:
				tv_orderstate.setText("取消成功");
				tv_orderstate.setBackgroundResource(R.drawable.corners_bg);
				tv_orderstate.setTextColor(Color.parseColor("#f15353"));
				img_orderstate
						.setImageResource(R.drawable.common_title_delete_normal);
				break;
			default:
				break;
			}
		}

		// The inflated layout is added only after all its views are filled, as this layout's only
		// direct child.
		addView(mLinearLayout, params);

	}

}
