/*
 * A dialog laid out from sendgifdialog with a name field, a delete image and a confirm button. Its
 * widgets are looked up in onCreate, which Dialog runs on the first show or create, so the getters
 * return null before then. Callers show the dialog first and then fetch the widgets to attach
 * listeners. The field and the button both use IApplication.typeFace.
 */
package com.example.winequickdelivery.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;

public class SendGiftCertificateDialog extends Dialog{
	private EditText edit_name;
	private ImageView img_delete_id;
	private Button btn_sure;
	private int dialogwidth;
	/**
	 * dialogwidth is used as the content width in onCreate.
	 */
	public SendGiftCertificateDialog(Context context, int theme,int dialogwidth) {
		super(context, theme);
		this.dialogwidth = dialogwidth;
	}
	/**
	 * The content width wraps the layout.
	 */
	public SendGiftCertificateDialog(Context context) {
		super(context);
		dialogwidth = ViewGroup.LayoutParams.WRAP_CONTENT;
	}
    protected void onCreate(Bundle savedInstanceState)
    {
         super.onCreate(savedInstanceState);
         LayoutInflater inflater = LayoutInflater.from(getContext());
         View view = inflater.inflate(R.layout.sendgifdialog, null);
         
           // The content width is dialogwidth: a pixel width from the three-argument constructor,
           // or WRAP_CONTENT from the one-argument one. The height always wraps the content.
           setContentView(view,new ViewGroup.LayoutParams(dialogwidth,ViewGroup.LayoutParams.WRAP_CONTENT));
           
         // 获取xml文件中的组件  
           edit_name = (EditText)view.findViewById(R.id.edit_name);
           edit_name.setTypeface(IApplication.typeFace);
           img_delete_id = (ImageView)view.findViewById(R.id.img_delete_id);
           btn_sure = (Button)view.findViewById(R.id.btn_sure);
           btn_sure.setTypeface(IApplication.typeFace);
    }
	public EditText getEdit_name() {
		return edit_name;
	}
	/**
	 * Setters replace only the field; the widget shown in the dialog is unchanged.
	 */
	public void setEdit_name(EditText edit_name) {
		this.edit_name = edit_name;
	}
	public ImageView getImg_delete_id() {
		return img_delete_id;
	}
	public void setImg_delete_id(ImageView img_delete_id) {
		this.img_delete_id = img_delete_id;
	}
	public Button getBtn_sure() {
		return btn_sure;
	}
	public void setBtn_sure(Button btn_sure) {
		this.btn_sure = btn_sure;
	}
	
	
}
