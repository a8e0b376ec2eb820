/*
 * Renders one gift certificate card from a GiftcertiFicateMode, with a fixed 400-pixel height and
 * margins of 20, 20, 20 and 10 pixels. The isIndate flag picks a greyed or a coloured scheme, and
 * the mode's fields fill five labels.
 */
package com.example.winequickdelivery.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.mode.GiftcertiFicateMode;

public class MyGiftItem extends RelativeLayout {

	public TextView tv_1;
	public TextView tv_2;
	public TextView tv_3;
	public TextView tv_4;
	public TextView tv_5;
	private LinearLayout ly_main;

	public LinearLayout getLy_main() {
		return ly_main;
	}

	public void setLy_main(LinearLayout ly_main) {
		this.ly_main = ly_main;
	}

	private Context mContext;
	private LinearLayout mLinearLayout;

	public MyGiftItem(Context context) {
		super(context);
	}

	public MyGiftItem(Context context, GiftcertiFicateMode mode, String isIndate) {
		super(context);
		mContext = context;
		mLinearLayout = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.mygiftitem, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 400);
		params.setMargins(20, 20, 20, 10);
		tv_1 = (TextView) mLinearLayout.findViewById(R.id.tv_1);
		tv_2 = (TextView) mLinearLayout.findViewById(R.id.tv_2);
		tv_3 = (TextView) mLinearLayout.findViewById(R.id.tv_3);
		tv_4 = (TextView) mLinearLayout.findViewById(R.id.tv_4);
		tv_5 = (TextView) mLinearLayout.findViewById(R.id.tv_5);
		ly_main = (LinearLayout) mLinearLayout.findViewById(R.id.ly_main);
		
		// isIndate must be non-null. Only "2" gives the grey scheme and the alternate background,
		// and any other value, including an empty one, gets the coloured scheme.
		if(isIndate.equals("2")){
			tv_1.setTextColor(Color.parseColor("#c1c2c2"));
			tv_2.setTextColor(Color.parseColor("#c1c2c2"));
			tv_3.setTextColor(Color.parseColor("#8c8c8c"));
			tv_4.setTextColor(Color.parseColor("#8c8c8c"));
			tv_5.setTextColor(Color.parseColor("#8c8c8c"));
			ly_main.setBackgroundResource(R.drawable.liquanbackno);
		}else{
			tv_1.setTextColor(Color.parseColor("#f15353"));
			tv_2.setTextColor(Color.parseColor("#f15353"));
			tv_3.setTextColor(Color.parseColor("#292929"));
			tv_4.setTextColor(Color.parseColor("#292929"));
			tv_5.setTextColor(Color.parseColor("#878789"));
			ly_main.setBackgroundResource(R.drawable.liquanback);
		}

		// The title is split after its first character, so "50 off" puts "5" in tv_1 and "0 off"
		// in tv_2. An empty title throws from substring.
		tv_1.setText(mode.getTitle().substring(0, 1));
		tv_2.setText(mode.getTitle().substring(1, mode.getTitle().length()));
		// A criteria type other than "0", "1" or "2" leaves tv_3 with whatever text the layout
		// gives it.
		if (mode.getCriteriaType().equals("0")) {
			tv_3.setText("全场可以使用");
		} else if (mode.getCriteriaType().equals("1")) {
			tv_3.setText(mode.getGoodsName());
		} else if (mode.getCriteriaType().equals("2")) {
			tv_3.setText(mode.getGoodsTypeName());
		}
		// Criteria "0" means there is no minimum. Any other value is placed between the two fixed
		// parts of a threshold sentence, so "100" appears in the middle of that text.
		tv_4.setText(mode.getCriteria().equals("0") ? "无消费金额限制" : "消费满"+mode.getCriteria()+"元可用");
		tv_5.setText(mode.getIndate() + "截止");

		addView(mLinearLayout, params);
	}

}
