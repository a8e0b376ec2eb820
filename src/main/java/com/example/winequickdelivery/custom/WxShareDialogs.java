/*
 * Shows a two-button share dialog for an AcvitityShare screen and hands the stored url and title
 * to that screen's wechatShare. The five-argument constructor records the width, the context and
 * the two share strings. onCreate inflates the wxsharedialog layout, gives both buttons the shared
 * typeface and sets their click handlers. A click dismisses the dialog and then calls wechatShare,
 * with 0 as the last argument from btn_wx0 or 1 from btn_wx1.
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
import com.example.winequickdelivery.mode.GoodsShareMode;
import com.example.winequickdelivery.view.AcvitityShare;

public class WxShareDialogs extends Dialog {

	private Button btn_wx0,btn_wx1;
	private int dialogwidth;
	private Context context;
	private String title;
	private String url;
	private GoodsShareMode gsm;

	public WxShareDialogs(Context context) {
		super(context);
	}

	/**
	 * dialogwidth becomes the content width in pixels. Every click casts context to AcvitityShare,
	 * so the context must be that activity.
	 */
	public WxShareDialogs(Context context, int theme, int dialogwidth,String url, String title){
		super(context, theme);
		this.dialogwidth = dialogwidth;
		this.context = context;
		this.url = url;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater lif = LayoutInflater.from(getContext());
		View view = lif.inflate(R.layout.wxsharedialog, null);
		// The height wraps the layout.
		this.setContentView(view, new ViewGroup.LayoutParams(dialogwidth,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		btn_wx0 = (Button) view.findViewById(R.id.btn_wx0);
		btn_wx1 = (Button) view.findViewById(R.id.btn_wx1);
		btn_wx0.setTypeface(IApplication.typeFace);
		btn_wx1.setTypeface(IApplication.typeFace);
		btn_wx0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
				((AcvitityShare) context).wechatShare(url, title, 0);
			}
		});
		btn_wx1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
				((AcvitityShare) context).wechatShare(url, title, 1);
			}
		});

	}

}
