/*
 * Builds one line of an order's detail list: goods picture, title, quantity, price and an optional
 * evaluation label. When evaluation applies and the goods are not yet rated, tapping the label
 * opens the GoEvaluate screen with the goods and order identifiers. The constructor parameters the
 * listener uses are final so the anonymous click listener can capture them.
 */
package com.example.winequickdelivery.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.imagecache.ImageLoader;
import com.example.winequickdelivery.view.GoEvaluate;

public class OrderListDetailItem extends RelativeLayout {

	private Context mContext;
	private LinearLayout mLinearLayout;
	private ImageLoader il;

	public ImageView imageview;
	public TextView tv_title;
	private TextView tv_number, tv_price,tv_evalyate;

	public OrderListDetailItem(Context context) {
		super(context);

	}

	public OrderListDetailItem(Context context, final String pic,final String title,
			String number, String price,boolean isevaluate,final String state,final  String goodsId,final String ordersId) {
		super(context);
		mContext = context;

		mLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.orderlistdetailitem, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);

		imageview = (ImageView) mLinearLayout.findViewById(R.id.imageview);
		tv_title = (TextView) mLinearLayout.findViewById(R.id.tv_title);
		tv_number = (TextView) mLinearLayout.findViewById(R.id.tv_number);
		tv_price = (TextView) mLinearLayout.findViewById(R.id.tv_price);
		tv_evalyate = (TextView) mLinearLayout.findViewById(R.id.tv_evalyate);

		if (il == null)
			il = new ImageLoader(mContext);
		il.DisplayImage(pic, imageview);

		tv_title.setText(title);
		// Quantity shows as "x3" for number "3" and price as "￥12.00" for price "12.00"; neither
		// is parsed.
		tv_number.setText("x" + number);
		tv_price.setText("￥" + price);
		// When isevaluate is false, the label is hidden with GONE so it takes no space. When it is
		// true, the label is shown and state picks its text. state must be non-null in that branch
		// because equals is called on it.
		if(isevaluate){
			tv_evalyate.setVisibility(View.VISIBLE);
			// Only state "1" counts as already rated and gets no listener. Any other value,
			// including "", shows "去评价" and makes the label tappable.
			if(state.equals("1")){
				tv_evalyate.setText("已评价");				
			}else{
				tv_evalyate.setText("去评价");
				//点击事件
				tv_evalyate.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(mContext,GoEvaluate.class);
						// The four values travel in a Bundle stored under the extra key "bd". The
						// receiver finds them by reading that bundle and then the keys pic, title,
						// goodsId and ordersId.
						Bundle bd = new Bundle();
						bd.putString("pic", pic);
						bd.putString("title", title);
						bd.putString("goodsId", goodsId);
						bd.putString("ordersId", ordersId);
						i.putExtra("bd", bd);
						mContext.startActivity(i);
					}
				});
			}
		}else{
			tv_evalyate.setVisibility(View.GONE);
		}
		
		this.addView(mLinearLayout, params);
	}

}
