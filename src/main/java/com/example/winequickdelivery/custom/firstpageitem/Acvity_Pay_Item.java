/*
 * Builds a home-page row for a timed sale from a Quickly_Buy_Mode plus a parent shop image and
 * name. The constructor inflates the layout, fills in the images and texts, splits each of day,
 * hour, minute and second into two single-digit TextViews, and draws a grey strike line under the
 * old price sized from its text length. It then sums the parts into all_second and starts a
 * MyCount timer of that length. Each tick lowers the shown digits by one second, working on the
 * fields d1..s2, which are seeded from the view texts. onDetachedFromWindow cancels the timer.
 */
package com.example.winequickdelivery.custom.firstpageitem;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.imagecache.ImageLoader;
import com.example.winequickdelivery.mode.Quickly_Buy_Mode;

import java.math.BigDecimal;

/**
 * Home-page row for a timed sale item: shop logo and name, the goods, prices, stock and a live
 * countdown. The countdown starts as soon as the item is built, and stops when the row leaves the
 * window (a refresh replaces it, or the page closes).
 */
public class Acvity_Pay_Item extends RelativeLayout {
	private Context mContext;
	private LinearLayout mLinearLayout;
	private ImageView image_logo; // 左边 图片
	private ImageView image_pic; // 主图片
	private TextView tv_title; // 比较大的 标题
	private TextView tv_maintitle;
	private TextView tv_day1; // 天数
	private TextView tv_day2; // 天数
	private TextView tv_day; // 天
	private TextView tv_h1; // 时日
	private TextView tv_h2; // 时日
	private TextView tv_m1; // 分钟
	private TextView tv_m2; // 分钟
	private TextView tv_s1; // 秒
	private TextView tv_s2; // 秒
	private TextView tv_newprice; // 现价
	private TextView tv_oldprice; // 原价
	private LinearLayout ly_addline; // 添加 分割线 需要的一个容器
	private TextView tv_lastnumber; // 剩余件数

	/**
	 * Total countdown length in seconds, summed from the mode's day, hour, minute and second
	 * strings. It sets only how long the timer runs; the displayed digits are driven by d1..s2.
	 */
	private int all_second = 0;
	private ImageLoader il;

	public Acvity_Pay_Item(Context context, Quickly_Buy_Mode mode,
			String fatherImage, String father_name) {
		super(context);
		mContext = context;
		// Inflated with no parent, so the params passed to addView at the end of the constructor
		// decide its size.
		mLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.acvity_pay_item, null);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		params.setMargins(0, 0, 0, 0);
		image_logo = (ImageView) mLinearLayout.findViewById(R.id.image_logo);
		image_pic = (ImageView) mLinearLayout.findViewById(R.id.image_pic);
		tv_title = (TextView) mLinearLayout.findViewById(R.id.tv_title);
		tv_maintitle = (TextView) mLinearLayout
				.findViewById(R.id.tv_maintitle);
		tv_day1 = (TextView) mLinearLayout.findViewById(R.id.tv_day1);
		tv_day2 = (TextView) mLinearLayout.findViewById(R.id.tv_day2);
		tv_day = (TextView) mLinearLayout.findViewById(R.id.tv_day);
		tv_h1 = (TextView) mLinearLayout.findViewById(R.id.tv_h1);
		tv_h2 = (TextView) mLinearLayout.findViewById(R.id.tv_h2);
		tv_m1 = (TextView) mLinearLayout.findViewById(R.id.tv_m1);
		tv_m2 = (TextView) mLinearLayout.findViewById(R.id.tv_m2);
		tv_s1 = (TextView) mLinearLayout.findViewById(R.id.tv_s1);
		tv_s2 = (TextView) mLinearLayout.findViewById(R.id.tv_s2);
		tv_newprice = (TextView) mLinearLayout.findViewById(R.id.tv_newprice);
		tv_oldprice = (TextView) mLinearLayout.findViewById(R.id.tv_oldprice);
		ly_addline = (LinearLayout) mLinearLayout
				.findViewById(R.id.ly_addline);
		tv_lastnumber = (TextView) mLinearLayout
				.findViewById(R.id.tv_lastnumber);
		if (il == null) {
			il = new ImageLoader(mContext);
		}
		il.DisplayImage(fatherImage, image_logo);

		tv_title.setText(father_name);
		tv_maintitle.setText(mode.getGoodsName());

		// 天数显示与隐藏
		if (mode.getDayNum().length() == 1 && !mode.getDayNum().equals("0")) {
			tv_day1.setText("0");
			tv_day2.setText(mode.getDayNum());
		} else if (mode.getDayNum().length() == 2) {
			tv_day1.setText(mode.getDayNum().substring(0, 1));
			tv_day2.setText(mode.getDayNum().substring(1,
					mode.getDayNum().length()));
		} else {
			tv_day1.setVisibility(View.GONE);
			tv_day2.setVisibility(View.GONE);
			tv_day.setVisibility(View.GONE);
		}

		// 时间
		if (mode.getHourNum().length() == 1) {
			tv_h1.setText("0");
			tv_h2.setText(mode.getHourNum());
		} else if (mode.getHourNum().length() == 2) {
			tv_h1.setText(mode.getHourNum().substring(0, 1));
			tv_h2.setText(mode.getHourNum().substring(1,
					mode.getHourNum().length()));
		} else {
			tv_h1.setText("0");
			tv_h2.setText("0");
		}

		// 分钟
		if (mode.getMinuteNum().length() == 1) {
			tv_m1.setText("0");
			tv_m2.setText(mode.getMinuteNum());
		} else if (mode.getMinuteNum().length() == 2) {
			tv_m1.setText(mode.getMinuteNum().substring(0, 1));
			tv_m2.setText(mode.getMinuteNum().substring(1,
					mode.getMinuteNum().length()));
		} else {
			tv_m1.setText("0");
			tv_m2.setText("0");
		}

		// 秒
		if (mode.getSecondNum().length() == 1) {
			tv_s1.setText("0");
			tv_s2.setText(mode.getSecondNum());
		} else if (mode.getSecondNum().length() == 2) {
			tv_s1.setText(mode.getSecondNum().substring(0, 1));
			tv_s2.setText(mode.getSecondNum().substring(1,
					mode.getSecondNum().length()));
		} else {
			tv_s1.setText("0");
			tv_s2.setText("0");
		}

		il.DisplayImage(mode.getPic(), image_pic);
		tv_newprice.setText(mode.getNewPrice());
		tv_oldprice.setText(mode.getOldPrice());
		// Strike line for the old price: a 2 px tall grey view whose width is 5 dp plus 11 dp for
		// each character after the first. For example, a 4-character price gives 5 + 3*11 = 38 dp.
		TextView tv = new TextView(context);
		LayoutParams paramss = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 2);
		paramss.width = Dp2Px(
				context,
				5 + (tv_oldprice.getText().toString().length() - 1) * 11);
		tv.setLayoutParams(paramss);
		tv.setBackgroundColor(Color.parseColor("#999999"));
		ly_addline.addView(tv);

		tv_lastnumber.setText("剩余" + mode.getStock() + "件");

		// Each non-empty part adds its seconds, so 1 day, 2 h, 3 min and 4 s give 86400 + 7200 +
		// 180 + 4 = 93784. These parses sit outside the try below, so a non-numeric part throws
		// out of the constructor.
		if (!mode.getDayNum().equals("")) {
			all_second = all_second
					+ Integer.valueOf(mode.getDayNum()) * 24 * 60 * 60;
		}
		if (!mode.getHourNum().equals("")) {
			all_second = all_second
					+ Integer.valueOf(mode.getHourNum()) * 60 * 60;
		}
		if (!mode.getMinuteNum().equals("")) {
			all_second = all_second + Integer.valueOf(mode.getMinuteNum()) * 60;
		}
		if (!mode.getSecondNum().equals("")) {
			all_second = all_second + Integer.valueOf(mode.getSecondNum());
		}

		Log.d("all_second", all_second + "");

		// 开始倒计时
		try {
			// The digit fields are read back from the views rather than from the mode, so they
			// match what is shown; an empty text counts as 0. If a parse fails, the exception is
			// printed and no timer is started, but the row is still added.
			s2 = Integer.valueOf(tv_s2.getText().toString().equals("") ? "0"
					: tv_s2.getText().toString());
			s1 = Integer.valueOf(tv_s1.getText().toString().equals("") ? "0"
					: tv_s1.getText().toString());
			m2 = Integer.valueOf(tv_m2.getText().toString().equals("") ? "0"
					: tv_m2.getText().toString());
			m1 = Integer.valueOf(tv_m1.getText().toString().equals("") ? "0"
					: tv_m1.getText().toString());
			h2 = Integer.valueOf(tv_h2.getText().toString().equals("") ? "0"
					: tv_h2.getText().toString());
			h1 = Integer.valueOf(tv_h1.getText().toString().equals("") ? "0"
					: tv_h1.getText().toString());
			d2 = Integer.valueOf(tv_day2.getText().toString().equals("") ? "0"
					: tv_day2.getText().toString());
			d1 = Integer.valueOf(tv_day1.getText().toString().equals("") ? "0"
					: tv_day1.getText().toString());
			// Ticks every 1000 ms for all_second seconds. The 1000L makes the millisecond product
			// a long, so it cannot overflow int.
			mc = new MyCount(all_second * 1000L, 1000);
			mc.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		addView(mLinearLayout, params);
	}

	/**
	 * Turns both strings into doubles, multiplies them as BigDecimal and truncates toward zero, so
	 * "2.5" and "3" give 7. A non-numeric string throws NumberFormatException.
	 */
	public int mul(String v1, String v2) {
		BigDecimal b1 = new BigDecimal(Double.valueOf(v1));
		BigDecimal b2 = new BigDecimal(Double.valueOf(v2));
		return b1.multiply(b2).intValue();
	}

	/**
	 * Scales dp by the display density and rounds to the nearest pixel by adding 0.5 before
	 * truncating. For example, 38 dp at density 1.5 gives (int) 57.5 = 57.
	 */
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Inverse of Dp2Px with the same rounding: divides by density, adds 0.5 and truncates.
	 */
	public int Px2Dp(Context context, float px) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}

	/**
	 * Timer started by the constructor; it stays null if setup threw before it was created.
	 */
	private MyCount mc;

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancels the timer so it no longer updates the views of a row that has left the window.
		if (mc != null) {
			mc.cancel();
		}
	}

	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Does nothing when the time runs out; the display keeps whatever the last tick set.
		 */
		@Override
		public void onFinish() {

		}

		/** 每秒把显示的各位数字逐位递减 */
		@Override
		public void onTick(long millisUntilFinished) {
			// Works like an odometer: it decrements the lowest non-zero digit and resets every
			// lower digit to its maximum, 9 for units and 5 for minute and second tens, so
			// 01:00:00 becomes 00:59:59. A day borrow sets hours to 24 and leaves minutes and
			// seconds at 0, so the next tick goes from 24:00:00 to 23:59:59. When every digit is
			// zero, nothing changes.
			if (s2 > 0) {
				s2--;
				tv_s2.setText(s2 + "");
			} else if (s1 > 0) {
				s1--;
				tv_s1.setText(s1 + "");
				s2 = 9;
				tv_s2.setText(s2 + "");
			} else if (m2 > 0) {
				m2--;
				tv_m2.setText(m2 + "");
				s1 = 5;
				s2 = 9;
				tv_s1.setText(s1 + "");
				tv_s2.setText(s2 + "");
			} else if (m1 > 0) {
				m1--;
				tv_m1.setText(m1 + "");
				m2 = 9;
				s1 = 5;
				s2 = 9;
				tv_m2.setText(m2 + "");
				tv_s1.setText(s1 + "");
				tv_s2.setText(s2 + "");
			} else if (h2 > 0) {
				h2--;
				tv_h2.setText(h2 + "");
				m1 = 5;
				m2 = 9;
				s1 = 5;
				s2 = 9;
				tv_m1.setText(m1 + "");
				tv_m2.setText(m2 + "");
				tv_s1.setText(s1 + "");
				tv_s2.setText(s2 + "");
			} else if (h1 > 0) {
				h1--;
				tv_h1.setText(h1 + "");
				h2 = 9;
				m1 = 5;
				m2 = 9;
				s1 = 5;
				s2 = 9;
				tv_h2.setText(h2 + "");
				tv_m1.setText(m1 + "");
				tv_m2.setText(m2 + "");
				tv_s1.setText(s1 + "");
				tv_s2.setText(s2 + "");
			} else if (d2 > 0) {
				d2--;
				tv_day2.setText(d2 + "");
				h1 = 2;
				h2 = 4;
				tv_h1.setText(h1 + "");
				tv_h2.setText(h2 + "");
			} else if (d1 > 0) {
				d1--;
				tv_day1.setText(d1 + "");
				d2 = 9;
				h1 = 2;
				h2 = 4;
				tv_day2.setText(d2 + "");
				tv_h1.setText(h1 + "");
				tv_h2.setText(h2 + "");
			}
		}
	}

	/**
	 * Current display digits, tens then units, for days, hours, minutes and seconds. The
	 * constructor seeds them and MyCount.onTick updates them.
	 */
	int d1, d2, h1, h2, m1, m2, s1, s2;
}
