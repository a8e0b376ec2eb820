/*
 * A modal loading dialog that shows a message beside a frame animation. The constructor is
 * private, so instances come only from the two static showdialog factories. Both factories stop
 * the back key and outside taps from closing the dialog, so the caller must dismiss it. The
 * message is kept in a field and only put on screen in onCreate, which Dialog runs on the first
 * show.
 */
package com.example.winequickdelivery.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.winequickdelivery.R;

/**
 * 加载数据时弹出自定义进度对话框
 */
public class SFProgrssDialog extends Dialog {
	private String message="";
	private SFProgrssDialog(Context context, int theme,String message) {
		super(context, theme);
		this.message=message;
	}
	/**
	 * 创建并立即显示对话框
	 * @param context
	 * @param message
	 * @return
	 */
	public static SFProgrssDialog showdialog(Context context, String message) {
		SFProgrssDialog dialog = new SFProgrssDialog(context, R.style.SF_pressDialogCustom,message);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}
	/**
	 * 创建对话框，isShow为true时立即显示
	 * @param context
	 * @param message
	 * @param isShow
	 * @return
	 */
	public static SFProgrssDialog showdialog(Context context, String message,boolean isShow) {
		SFProgrssDialog dialog = new SFProgrssDialog(context, R.style.SF_pressDialogCustom,message);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		if(isShow){
			dialog.show();
		}
		
		return dialog;
	}
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.sf_view_custom_progress_dialog,
				null);
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		TextView loadingTextView = (TextView) view
				.findViewById(R.id.sf_tv_progress_dialog_loading);
		loadingTextView.setText(message);
		ImageView loadingImageView = (ImageView) view
				.findViewById(R.id.sf_iv_progress_dialog_loading);
		// The cast below needs loddialoga to be an animation-list drawable; any other drawable
		// type throws ClassCastException here.
		loadingImageView.setImageResource(R.drawable.loddialoga);
		AnimationDrawable animationDrawable = (AnimationDrawable) loadingImageView
				.getDrawable();
		// Starting the animation in onCreate means it runs from the first show without a separate
		// call.
		animationDrawable.start();
	}
	
}
