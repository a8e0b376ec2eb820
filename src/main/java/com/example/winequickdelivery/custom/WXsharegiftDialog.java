/*
 * A dialog with two buttons that hand a ShareGiftMode's share URL and member code to the hosting
 * ShareGift activity's wechatShare. btn_wx0 passes 0 and btn_wx1 passes 1. It uses the same
 * wxsharedialog layout as the coupon share dialog, sized to the width passed in and the wrapped
 * content height.
 */
package com.example.winequickdelivery.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.mode.ShareGiftMode;
import com.example.winequickdelivery.view.ShareGift;

public class WXsharegiftDialog extends Dialog{
	private int dialogwidth;
	private Button btn_wx0,btn_wx1;
	private Context context;
	private ShareGiftMode sgm;
	/**
	 * Screenwidth is stored as dialogwidth and used as the content width in onCreate.
	 */
	public WXsharegiftDialog(Context context, int theme,int Screenwidth,ShareGiftMode sgm) {
		super(context, theme);
		this.dialogwidth =Screenwidth;
		this.context = context;
		this.sgm = sgm;
	}
    protected void onCreate(Bundle savedInstanceState)
    {
         super.onCreate(savedInstanceState);
         LayoutInflater inflater = LayoutInflater.from(getContext());
         View view = inflater.inflate(R.layout.wxsharedialog, null);
           setContentView(view,new ViewGroup.LayoutParams(dialogwidth,ViewGroup.LayoutParams.WRAP_CONTENT));
           
         // 获取xml文件中的组件  
           btn_wx0 = (Button)view.findViewById(R.id.btn_wx0);
           btn_wx1 = (Button)view.findViewById(R.id.btn_wx1);
           btn_wx0.setTypeface(IApplication.typeFace);
           btn_wx1.setTypeface(IApplication.typeFace);
           btn_wx0.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog closes before sharing. sgm's URL and member code are read at click
				// time, so changes made to sgm after construction are picked up.
				dismiss();
	    		((ShareGift)context).wechatShare(sgm.getShareUrl(),sgm.getMemberCode(),0);
			}
		});
           btn_wx1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
	    		((ShareGift)context).wechatShare(sgm.getShareUrl(),sgm.getMemberCode(),1);
			}
		});
    }
}
