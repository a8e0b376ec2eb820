/*
 * Shows a dialog of a given width that displays a title and a phone number, and exposes its cancel
 * and confirm buttons so the caller can wire them up. The constructor only stores the width, title
 * and phone. onCreate inflates the layout, fills the two texts and applies the shared IApplication
 * typeface to both buttons.
 */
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
import com.example.winequickdelivery.common.IApplication;

public class CallPhoneDialog extends Dialog {
    /**
     * Width in pixels used for the content layout params; the height always wraps the content.
     */
    private int dialogwidth;
    private Button btn_cancel;
    private Button btn_sure;
    private TextView tv_pone, tv_tile;
    private String phone, title;

    public CallPhoneDialog(Context context, int theme, int width, String title,
                           String phone) {
        super(context, theme);
        dialogwidth = width;
        this.title = title;
        this.phone = phone;
    }

    public CallPhoneDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.callphonedialog, null);
        // The height wraps the layout.
        setContentView(view, new ViewGroup.LayoutParams(dialogwidth,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_pone = (TextView) view.findViewById(R.id.tv_pone);
        tv_pone.setText(phone);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_sure = (Button) view.findViewById(R.id.btn_sure);
        tv_tile = (TextView) view.findViewById(R.id.tv_tile);
        tv_tile.setText(title);
        btn_cancel.setTypeface(IApplication.typeFace);
        btn_sure.setTypeface(IApplication.typeFace);
    }

    /**
     * Returns null until onCreate has run, which Dialog does on the first show() or create(), so
     * callers attach click listeners after that.
     */
    public Button getBtn_cancel() {
        return btn_cancel;
    }

    /**
     * Replaces only the stored reference; the button already in the inflated layout is untouched.
     */
    public void setBtn_cancel(Button btn_cancel) {
        this.btn_cancel = btn_cancel;
    }

    public Button getBtn_sure() {
        return btn_sure;
    }

    public void setBtn_sure(Button btn_sure) {
        this.btn_sure = btn_sure;
    }
}
