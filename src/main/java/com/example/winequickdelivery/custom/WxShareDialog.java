/*
 * Shows a two-button share dialog for a GoodsDetail screen and passes the url, title and
 * description held in a GoodsShareMode to that screen's wechatShare. The constructor stores the
 * width, the context and the share data. onCreate inflates the wxsharedialog layout, sets the
 * shared typeface on both buttons and attaches their click handlers. Either click dismisses the
 * dialog first and then calls wechatShare, with 0 as the last argument for btn_wx0 and 1 for
 * btn_wx1.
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
import com.example.winequickdelivery.view.GoodsDetail;

public class WxShareDialog extends Dialog {

	private Button btn_wx0,btn_wx1;
	private int dialogwidth;
	private Context context;
	private GoodsShareMode gsm;

	public WxShareDialog(Context context) {
		super(context);
	}

	/**
	 * The handlers call the getters on gsm only when a button is clicked, so they use whatever gsm
	 * holds at that moment. The context must be a GoodsDetail, or the cast in the handlers fails.
	 */
	public WxShareDialog(Context context, int theme, int dialogwidth,GoodsShareMode gsm){
		super(context, theme);
		this.dialogwidth = dialogwidth;
		this.context = context;
		this.gsm = gsm;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater lif = LayoutInflater.from(getContext());
		View view = lif.inflate(R.layout.wxsharedialog, null);
		// dialogwidth sets the content width. The height wraps the layout.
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
				((GoodsDetail) context).wechatShare(gsm.getUrl(), gsm.getTitle(), gsm.getDepict(), 0);
			}
		});
		btn_wx1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
				((GoodsDetail) context).wechatShare(gsm.getUrl(), gsm.getTitle(), gsm.getDepict(), 1);
			}
		});

	}

}
