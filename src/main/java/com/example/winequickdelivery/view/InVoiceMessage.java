/*
 * Collects invoice details for the screen that launched it, reading kind, maxpay and lastpay from
 * the "bd" bundle. The user picks the title type with a radio group, types the title and, for kind
 * "3", an amount. Confirming returns the title, the type label and the amount with result code 2,
 * then finishes. For kind "3" the amount is checked first, and other kinds return without any
 * checks.
 */
package com.example.winequickdelivery.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;

public class InVoiceMessage extends BaseActivity {
	/**
	 * Starts as 个人 and is returned as-is if the radio selection never changes.
	 */
	private String str_name="个人";
	private EditText edit_content;
	private EditText seekbar;
	private TextView tv_fpprice;
	private String payType="",maxpay="",lastpay="";
	private Button btn_sure;
	private ImageView imageView1;
	private String[] str=new String [0];
	private LinearLayout ly_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.invoicemessage);
		createview();
	}
	
	private void createview(){
		// The launching intent must carry the "bd" bundle; the three values are read once and used
		// by the later checks and the prefill.
		payType=getIntent().getBundleExtra("bd").getString("kind");
		maxpay=getIntent().getBundleExtra("bd").getString("maxpay");
		lastpay=getIntent().getBundleExtra("bd").getString("lastpay");
		
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		ly_layout=(LinearLayout) findViewById(R.id.ly_layout);
		imageView1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				InVoiceMessage.this.finish();
			}
		});
		
		RadioButton radiobtn = (RadioButton) findViewById(R.id.radiobtn);
		radiobtn.setTypeface(IApplication.typeFace);
		RadioButton radiobtns = (RadioButton) findViewById(R.id.radiobtns);
		radiobtns.setTypeface(IApplication.typeFace);
		radiobtn.setChecked(true);
		RadioGroup group = (RadioGroup) findViewById(R.id.radioGroup);
		group.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int arg1) {
				int radioButtonId = radioGroup.getCheckedRadioButtonId();
				// The label of the checked button sets str_name and decides whether the title box
				// is editable: it is enabled only for a label other than 个人.
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				str_name = rb.getText().toString();
				if(str_name.equals("个人")){
					edit_content.setEnabled(false);
				}else{
					edit_content.setEnabled(true);
				}
			}
		});
		
		// Assigned after the radio listener is registered. This works because the earlier
		// setChecked call ran before registration, and later changes come only from the user.
		edit_content=(EditText) findViewById(R.id.edit_content);
		edit_content.setTypeface(IApplication.typeFace);
		
		btn_sure=(Button) findViewById(R.id.btn_sure);
		btn_sure.setTypeface(IApplication.typeFace);
		btn_sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Kind "3" requires 20 ≤ amount ≤ maxpay. With maxpay "150", 20 and 150 pass, 19.5
				// and 151 fail, and unparsable text becomes 0 and fails the minimum.
				if(payType.equals("3")){
					// 无法解析的金额按0处理，提示最低金额
					float amount;
					try {
						amount=Float.valueOf(seekbar.getText().toString());
					} catch (NumberFormatException e) {
						amount=0;
					}
					if(amount<=Float.valueOf(maxpay)){
						if(amount>=20){
							Intent mIntent = new Intent();
							mIntent.putExtra("str_tt",edit_content.getText().toString());
							mIntent.putExtra("str_mt",str_name);
							mIntent.putExtra("invoiceAmount",seekbar.getText().toString());
							// Result code 2 with the extras str_tt, str_mt and invoiceAmount is
							// what the caller receives; the other branch returns the same extras.
							InVoiceMessage.this.setResult(2,mIntent);
							InVoiceMessage.this.finish();
						}else{
							Toast.makeText(InVoiceMessage.this, "可开发票金额最低20元",
									Toast.LENGTH_SHORT).show();
						}
						
					}else{
						Toast.makeText(InVoiceMessage.this, "所填金额超过最大开发票的金额",
								Toast.LENGTH_SHORT).show();
					}
				}else{
					Intent mIntent = new Intent();
					mIntent.putExtra("str_tt",edit_content.getText().toString());
					mIntent.putExtra("str_mt",str_name);
					mIntent.putExtra("invoiceAmount",seekbar.getText().toString());
					InVoiceMessage.this.setResult(2,mIntent);
					InVoiceMessage.this.finish();
				}
				
			}
		});
		
		tv_fpprice=(TextView) findViewById(R.id.tv_fpprice);
		seekbar=(EditText) findViewById(R.id.seekbar);
		seekbar.setTypeface(IApplication.typeFace);
		// The amount row appears only for kind "3"; INVISIBLE keeps its space in the layout.
		if(payType.equals("3")){
			ly_layout.setVisibility(View.VISIBLE);
			tv_fpprice.setText("￥"+maxpay);
		}else{
			ly_layout.setVisibility(View.INVISIBLE);
		}
		
		// Prefills the smaller of lastpay and maxpay, e.g. lastpay 200 and maxpay 150 give 150.
		if(Float.valueOf(lastpay)>Float.valueOf(maxpay)){
			seekbar.setText(maxpay);
		}else{
			seekbar.setText(lastpay);
		}
}
}
