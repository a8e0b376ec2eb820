/*
 * Builds one product row for a content list. The row shows a picture, a title, stock text, a
 * struck-through regular price, an activity price, an optional activity end date and up to three
 * flag badges. The constructor does everything in one pass: it inflates the layout, fills the
 * views, draws a grey line over the regular price and adds the layout to itself at full width.
 * Dp2Px and Px2Dp convert between density-independent and screen pixels for the current display.
 */
package com.example.winequickdelivery.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.imagecache.ImageLoader;

public class ContentListItem extends RelativeLayout {
	private Context mContext;
	private LinearLayout mLinearLayout;
	public TextView tv_title;
	public TextView tv_price;
	public TextView tv_save;
	public TextView tv_activityEndTime;
	public TextView tv_activityPrice;
	private ImageView imageview, imv1, imv2, imv3;
	private ImageLoader il;
	private FrameLayout frame_price;
	private LinearLayout ly_addline;

	public ContentListItem(Context context) {
		super(context);
	}

	public ContentListItem(Context context, String type, String pic,
			String title, String depict, String activityEndTime,
			String discount, String activityPrice, String price, String stock) {
		super(context);
		mContext = context;
		mLinearLayout = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.contentlistitem, null);
		LayoutParams params = new LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		imv1 = (ImageView) mLinearLayout.findViewById(R.id.imv1);
		imv2 = (ImageView) mLinearLayout.findViewById(R.id.imv2);
		imv3 = (ImageView) mLinearLayout.findViewById(R.id.imv3);
		ly_addline = (LinearLayout) mLinearLayout
				.findViewById(R.id.ly_addline);
		frame_price = (FrameLayout) mLinearLayout
				.findViewById(R.id.frame_price);
		imageview = (ImageView) mLinearLayout.findViewById(R.id.imageview);
		tv_title = (TextView) mLinearLayout.findViewById(R.id.tv_title);
		tv_price = (TextView) mLinearLayout.findViewById(R.id.tv_price);
		tv_save = (TextView) mLinearLayout.findViewById(R.id.tv_save);
		tv_save.setText(stock);
		tv_price.setText("\uffe5" + price);
		// strike-through line sized to the price text
		TextView tv = new TextView(context);
		// The width is 12 dp per character after the one-character prefix. For example, price "25"
		// gives a three-character text, so (3 - 1) * 12 = 24 dp. The height is a fixed 2 pixels.
		RelativeLayout.LayoutParams paramss = new RelativeLayout.LayoutParams(
				Dp2Px(context, (tv_price.getText().toString().length() - 1)
						* 12), 2);
		tv.setLayoutParams(paramss);
		tv.setBackgroundColor(Color.parseColor("#a2a1a1"));
		ly_addline.addView(tv);
		tv_activityEndTime = (TextView) mLinearLayout
				.findViewById(R.id.tv_activityEndTime);
		tv_activityPrice = (TextView) mLinearLayout
				.findViewById(R.id.tv_activityPrice);
		if (il == null) {
			il = new ImageLoader(mContext);
		}
		// type holds comma-separated flags. Each of the first three parts turns on one badge when
		// it equals "1", and the second part also reveals the price frame. With "1,0,1", badges
		// one and three show. A type without a comma shows no badges, and a type with a comma must
		// have at least three parts.
		if (type.indexOf(",") != -1) {
			String[] str = type.split(",");
			if (str[0].equals("1")) {
				imv1.setImageResource(R.drawable.qiang);
			}
			if (str[1].equals("1")) {
				imv2.setImageResource(R.drawable.goods_list_state_jiangs);
				frame_price.setVisibility(View.VISIBLE);
			}
			if (str[2].equals("1")) {
				imv3.setImageResource(R.drawable.zeng);
			}
		}
		Log.d("pic", pic + "===");
		il.DisplayImage(pic, imageview);
		tv_title.setText(title);
		// An empty end date leaves the text view as inflated.
		if (activityEndTime.length() > 0) {
			tv_activityEndTime.setText("\u6d3b\u52a8\u622a\u6b62\u65e5\u671f:" + activityEndTime);
		}
		tv_activityPrice.setText("\uffe5" + activityPrice);
		addView(mLinearLayout, params);
	}

	/**
	 * Rounds half up: 10 dp at density 1.5 gives 15.0 + 0.5 = 15.5, truncated to 15 px.
	 */
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Does the reverse of Dp2Px with the same rounding, so 30 px at density 2.0 gives 15 dp.
	 */
	public int Px2Dp(Context context, float px) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}

}
