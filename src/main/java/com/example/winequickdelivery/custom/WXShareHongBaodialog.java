/*
 * A dialog with two buttons that share a coupon link through the hosting activity's wechatShare.
 * The link is built once, when the dialog object is created, from IApplication.IP and the current
 * IApplication.memberId passed through IF_Net.UnicodeTostr. A later change of memberId therefore
 * does not reach an existing dialog. Both buttons dismiss the dialog first and then call
 * wechatShare with that link and 0 or 1.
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
import com.example.winequickdelivery.ope.net.IF_Net;
import com.example.winequickdelivery.view.OrderListDetail;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WXShareHongBaodialog extends Dialog{
	private int dialogwidth;
	private Button btn_wx0,btn_wx1;
	/**
	 * Field initializers run before the constructor body, so IApplication.IP and memberId are read
	 * at the moment the dialog is constructed.
	 */
	private String url= IApplication.IP + "api/memberCoupon.do?memberId="+ IF_Net.UnicodeTostr(IApplication.memberId);
	private Context context;
	/**
	 * Screenwidth is stored as dialogwidth and used as the content width in onCreate.
	 */
	public WXShareHongBaodialog(Context context, int theme,int Screenwidth) {
		super(context, theme);
		this.dialogwidth =Screenwidth;
		this.context = context;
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
				dismiss();
	    		((OrderListDetail)context).wechatShare(url,0);
			}
		});
           btn_wx1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
	    		((OrderListDetail)context).wechatShare(url,1);
			}
		});
    }
    /**
     * URL-encodes str as UTF-8 and replaces every "%" with "-". For example, "a b" gives "a+b" and
     * "é" gives "-C3-A9".
     */
    public static String UnicodeTostr(String str) {
   	    	String encoded="";
		try {
			encoded = URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
   	    return encoded.replace("%", "-");
   	}
}
