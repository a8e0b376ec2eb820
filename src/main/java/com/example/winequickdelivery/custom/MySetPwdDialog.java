package com.example.winequickdelivery.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.winequickdelivery.R;

/**
 * Takes a six-digit pay password on its own keypad. The caller listens to the keys (getBtn(): 1 to
 * 9, 0 and the delete key btnx), shows the digits in the six boxes (getTv()) and wires up cancel;
 * the getters return null until the dialog has been shown.
 */
public class MySetPwdDialog extends Dialog {

	private static final int[] BTN_IDS = { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5,
			R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9, R.id.btn0, R.id.btnx };
	private static final int[] TV_IDS = { R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6 };

	private TextView tv_cancel;
	private Button[] btn = new Button[BTN_IDS.length];
	private TextView[] tv = new TextView[TV_IDS.length];
	private String title;
	private int width;

	public MySetPwdDialog(Context context, int theme, String title, int width) {
		super(context, theme);
		this.title = title;
		this.width = width;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.mysetpwddialog, null);
		setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		((TextView) view.findViewById(R.id.tv_title)).setText(title);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		for (int i = 0; i < BTN_IDS.length; i++) {
			btn[i] = (Button) view.findViewById(BTN_IDS[i]);
		}
		for (int i = 0; i < TV_IDS.length; i++) {
			tv[i] = (TextView) view.findViewById(TV_IDS[i]);
		}
	}

	public TextView getTv_cancel() {
		return tv_cancel;
	}

	public Button[] getBtn() {
		return btn;
	}

	public TextView[] getTv() {
		return tv;
	}
}
