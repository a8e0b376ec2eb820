/*
 * Builds one list row from an XSQG_List_Mode in its constructor. It uses the same xsqg_item layout
 * as XSQG_Item, but with tv_qiang hidden. It loads the picture with an ImageLoader and writes the
 * old price, the remaining stock, the title and the current price. It adds a grey line under the
 * old price, sized from the price's character count, and shows the coupon marker only for the flag
 * "1". The inflated layout is then attached to this RelativeLayout, filling its width and wrapping
 * its height.
 */
package com.example.winequickdelivery.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.imagecache.ImageLoader;
import com.example.winequickdelivery.mode.XSQG_List_Mode;

public class ZXTM_Item extends RelativeLayout{
	private LinearLayout mLinearLayout;
	private Context mContext;
	public ImageView imageview;
	public TextView tv_sub_title;
	private TextView tv_lastnumber;
	private TextView tv_oldprice;
	private LinearLayout ly_addline;
    private ImageLoader il;
    private TextView tv_quan;
    public TextView tv_title;
    private TextView tv_qiang;
	public ZXTM_Item(Context context,XSQG_List_Mode mode) {
		super(context);
		this.mContext = context;
		mLinearLayout=(LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.xsqg_item, null);
		LayoutParams params =new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		ly_addline = (LinearLayout) mLinearLayout.findViewById(R.id.ly_addline);
		imageview =(ImageView) mLinearLayout.findViewById(R.id.imageview);
		tv_sub_title = (TextView) mLinearLayout.findViewById(R.id.tv_sub_title);
		tv_lastnumber = (TextView) mLinearLayout.findViewById(R.id.tv_lastnumber);
		tv_oldprice = (TextView) mLinearLayout.findViewById(R.id.tv_oldprice);
		tv_qiang = (TextView) mLinearLayout.findViewById(R.id.tv_qiang);
		tv_quan = (TextView) mLinearLayout.findViewById(R.id.tv_quan);
		// GONE takes tv_qiang out of the layout entirely, so it leaves no gap in the row.
		tv_qiang.setVisibility(View.GONE);
		tv_title = (TextView) mLinearLayout.findViewById(R.id.tv_title);
		// A new instance always has il null here, so every row gets its own ImageLoader.
		if (il==null) {
			il = new ImageLoader(mContext);
		}
		il.DisplayImage(mode.getPic(), imageview);
		tv_oldprice.setText(mode.getOldprice());
		// strike-through line drawn under the old price, sized to the text length
		TextView tv = new TextView(context);
		// The line is (length - 1) * 11 + 5 dp wide and 2 px tall. A one-character price gives 5
		// dp, and "128.0" gives 4 * 11 + 5 = 49 dp.
		android.widget.RelativeLayout.LayoutParams paramss = new android.widget.RelativeLayout.LayoutParams(Dp2Px(context, (tv_oldprice.getText().toString().length()-1)*11+5), 2);
		tv.setLayoutParams(paramss);
		tv.setBackgroundColor(Color.parseColor("#999999"));
		ly_addline.addView(tv);
		tv_lastnumber.setText("剩余"+mode.getActigoodsnum()+"件");
		tv_title.setText(mode.getTitle());
		tv_sub_title.setText("￥"+mode.getGoingprice());
		// getIscoupon must not be null. Any value other than exactly "1" hides the coupon marker.
		if (mode.getIscoupon().equals("1")) {
			tv_quan.setVisibility(View.VISIBLE);
		}else{
			tv_quan.setVisibility(View.GONE);
		}
		this.addView(mLinearLayout,params);
		
	}
	
	  /**
	   * Multiplies by the display density and adds 0.5 before truncating, which rounds positive
	   * values to the nearest pixel: 49 dp at density 3 gives 147 px.
	   */
	  public   int  Dp2Px(Context context,  float  dp){  
	        final    float  scale = context.getResources().getDisplayMetrics().density;  
	        return  ( int )(dp * scale +  0.5f );  
	    }  
	    
	    public   int  Px2Dp(Context context,  float  px){  
	        final    float  scale = context.getResources().getDisplayMetrics().density;  
	        return  ( int ) (px / scale +  0.5f );  
	    }  
}
