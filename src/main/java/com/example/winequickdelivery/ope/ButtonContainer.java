/*
 * LinearLayout that keeps a Button built from the same context. The constructor does not add that
 * Button as a child, and setBtn only replaces the reference.
 */
package com.example.winequickdelivery.ope;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

public class ButtonContainer extends LinearLayout {
	
	private Button btn;
	
	public ButtonContainer(Context context) {
		super(context);
		btn = new Button(context);

	}

	public Button getBtn() {
		return btn;
	}

	public void setBtn(Button btn) {
		this.btn = btn;
	}

}
