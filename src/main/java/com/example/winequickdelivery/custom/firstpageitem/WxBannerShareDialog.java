/*
 * A dialog with two buttons, each of which closes the dialog and asks the owning AddBanner
 * activity to share url and title through its wechatShare method. The five-argument constructor
 * stores the width, context, url and title. onCreate, which Dialog runs before the dialog is first
 * shown, inflates wxsharedialog at that width and wires both buttons.
 */
package com.example.winequickdelivery.custom.firstpageitem;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.mode.GoodsShareMode;
import com.example.winequickdelivery.view.AddBanner;

public class WxBannerShareDialog extends Dialog {
	private GoodsShareMode gsm;
	private int dialogwidth;
	private Button btn_wx0, btn_wx1;
	private Context context;
	private String url;
	private String title;

	public WxBannerShareDialog(Context context) {
		super(context);
	}

	/**
	 * context must be an AddBanner. dialogwidth is used as the content width, and the height
	 * wraps the buttons. The one-argument constructor leaves context, url and title null.
	 */
	public WxBannerShareDialog(Context context, int theme,
			int dialogwidth, String url, String title) {
		super(context, theme);
		this.dialogwidth = dialogwidth;
		this.context = context;
		this.url = url;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.wxsharedialog, null);
		// The width comes from the constructor. With the one-argument constructor it stays 0.
		setContentView(view, new ViewGroup.LayoutParams(dialogwidth,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		btn_wx0 = (Button) view.findViewById(R.id.btn_wx0);
		btn_wx1 = (Button) view.findViewById(R.id.btn_wx1);
		// Both buttons use the application-wide typeface held in IApplication.typeFace.
		btn_wx0.setTypeface(IApplication.typeFace);
		btn_wx1.setTypeface(IApplication.typeFace);
		
		btn_wx0.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes the dialog before calling the share method, and passes 0 as the last
				// argument. The cast means any context that is not an AddBanner throws
				// ClassCastException here.
				dismiss();
				((AddBanner) context).wechatShare(url, title, 0);
			}
		});
		btn_wx1.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same as the first button, except that it passes 1 as the last argument.
				dismiss();
				((AddBanner) context).wechatShare(url, title, 1);
			}
		});
		
	}
}
