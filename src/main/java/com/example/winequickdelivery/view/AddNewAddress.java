/*
 * Collects a new delivery address and saves it to the server for the current member. On first open
 * it loads region data on a worker thread and caches it in TakeDeliveryAddress.strjson. The region
 * dialog sets province, city and county, then geocodes them with the Tencent search service into
 * str_latlng, which only seeds the map screen. The map screen returns the place title, address and
 * coordinates through onActivityResult, and those coordinates go with the save request. Both
 * network calls run on plain threads that write a field and post a message, and the handler reacts
 * on the main thread.
 */
package com.example.winequickdelivery.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.MyCityDialog;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.mode.CityMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;

import org.apache.http.Header;

@SuppressLint("HandlerLeak")
public class AddNewAddress extends BaseActivity{
	/**
	 * Written by the worker thread in loadpic and read in the handler's case 1, so it only holds
	 * data once that message arrives.
	 */
	private CityMode mode;
	private EditText edit_name, edit_number,edit_bxphone,edit_mph,edit_fjaddress;
	private TextView edit_address, edit_chose;
	private ImageView imageView1;
	private Button btn_add;
	private SFProgrssDialog sfpd;
	private CheckBox check;
	private MyCityDialog dialog;
	private int dialogwidth = 0;
	/**
	 * Province, city and county of the chosen region. They start from the cached location in
	 * createview, are replaced when the region dialog is confirmed, and are sent with the new
	 * address.
	 */
	private String str_pro = "", str_city = "", str_couny = "";
	/**
	 * Sent as the default flag: "1" while the checkbox is ticked, "0" otherwise.
	 */
	private String isDefault ="0";
	private String str_result = "";
	/**
	 * Set only from the map screen's result in onActivityResult. now_lat and now_lng are the
	 * coordinates sent when saving, and they stay null until that screen returns.
	 */
	private String now_title, now_address, now_lat, now_lng;
	/**
	 * Region coordinates as "lat,lng", used only to center the map screen; empty when geocoding
	 * fails.
	 */
	private String str_latlng = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addnewaddress);	
		createview();
		// City data is fetched once and cached in TakeDeliveryAddress.strjson; a non-empty cache
		// skips the request.
		if (TakeDeliveryAddress.strjson.equals("")) {
			checkinternet();
		}
	}

	/**
	 * Runs on the main thread and receives results written by the worker threads: what 0 carries
	 * the save result in str_result, and what 1 carries the city data in mode. Each field is
	 * written before its message is sent, so it is complete when read here.
	 */
	private Handler  handler = new Handler()
	{
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				sfpd.dismiss();
				if (str_result.equals("true")) {
					Toast.makeText(AddNewAddress.this, "添加成功!", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(AddNewAddress.this, "添加异常!", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				sfpd.dismiss();
				if (mode.getStatus().equals("true")) {
					// Caching the JSON means later opens of this screen skip the city request.
					TakeDeliveryAddress.strjson = mode.getJsonString();
				} else {
					Toast.makeText(AddNewAddress.this, mode.getMessage(), Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Without a network the city data is not loaded, the cache stays empty, and the next open of
	 * the screen tries again.
	 */
	private void checkinternet() {
		if (IF_Net.checkNet(this)) {
			loadpic();
		} else {
			Toast.makeText(AddNewAddress.this, "未检测到网络", Toast.LENGTH_SHORT).show();
		}
	}
	private void loadpic() {
		sfpd = SFProgrssDialog.showdialog(this, "");
		new Thread(new Runnable() {
			@Override
			public void run() {// 线程
				mode = new ServiceJson(AddNewAddress.this).getCity();
				handler.sendEmptyMessage(1);
			}
		}).start();
	}
	private void createview() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The region dialog width is the screen width divided by 1.1 and truncated; for example,
		// 1080 px gives 981.
		dialogwidth = (int) ((dm.widthPixels) / 1.1);
		
		edit_chose = (TextView) findViewById(R.id.edit_chose);
		check = (CheckBox) findViewById(R.id.check);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_name.setTypeface(IApplication.typeFace);
		edit_address = (TextView) findViewById(R.id.edit_address);
		edit_address.setTypeface(IApplication.typeFace);
		edit_fjaddress = (EditText) findViewById(R.id.edit_fjaddress);
		edit_bxphone = (EditText) findViewById(R.id.edit_bxphone);
		edit_mph = (EditText) findViewById(R.id.edit_mph);
		edit_mph.setTypeface(IApplication.typeFace);
		edit_fjaddress.setTypeface(IApplication.typeFace);
		edit_bxphone.setTypeface(IApplication.typeFace);
		edit_address.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AddNewAddress.this,AddMapAddress.class);
				Bundle bd = new Bundle();
				// Sent as "lat,lng,city". With no coordinates yet both stay empty: ",,city".
				bd.putString("address", (str_latlng.equals("") ? "," : str_latlng)+","+str_city);
				intent.putExtra("date", bd);
				startActivityForResult(intent, 1);;
			}
		});
		edit_number = (EditText) findViewById(R.id.edit_number);
		edit_number.setTypeface(IApplication.typeFace);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setTypeface(IApplication.typeFace);
		// A cached location is read as "province,city,county,lat,lng", so five comma-separated
		// parts are indexed. The shown region joins the first three with no separator.
		if (!IApplication.str_locationResult.equals("")) {
			String[] split = IApplication.str_locationResult.split(",");
			edit_chose.setText(split[0] + split[1] + split[2]);
			str_pro = split[0];
			str_city = split[1];
			str_couny = split[2];
			str_latlng = split[3]+","+split[4];
		}
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Fields are checked in the order name, region, detailed address, phone. The first empty
		// one shows its prompt and nothing is sent.
		btn_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final String str_name = edit_name.getText().toString();
				final String str_address = edit_address.getText().toString();
				final String str_phonenumber = edit_number.getText().toString();
				String str_sqs = edit_chose.getText().toString();
				
				if (str_name.equals("")) {
					Toast.makeText(AddNewAddress.this, "请填写收货人!",Toast.LENGTH_SHORT).show();
				} else {
					if (str_sqs.equals("")) {
						Toast.makeText(AddNewAddress.this, "请填写所在地区!",Toast.LENGTH_SHORT).show();
					} else {
						if (str_address.equals("")) {
							Toast.makeText(AddNewAddress.this, "请填写详细地址!", Toast.LENGTH_SHORT).show();
						} else {
							if (str_phonenumber.equals("")) {
								Toast.makeText(AddNewAddress.this, "请填写手机号!", Toast.LENGTH_SHORT).show();
							} else {
								if (IF_Net.checkNet(AddNewAddress.this)) {
									sfpd = SFProgrssDialog.showdialog(AddNewAddress.this, "");
									// The request runs off the main thread; the handler's case 0
									// closes the progress dialog and reads str_result.
									new Thread(new Runnable() {
										@Override
										public void run() {// 线程
											// The coordinates sent are the map screen's now_lat
											// and now_lng, not str_latlng from region geocoding.
											str_result = new ServiceJson(AddNewAddress.this).AddAddress(IApplication.memberId, edit_fjaddress.getText().toString(), str_pro, str_city, str_couny, str_name, str_phonenumber, isDefault, now_lat, now_lng, str_address,edit_bxphone.getText().toString(),edit_mph.getText().toString());
											handler.sendEmptyMessage(0);
										}
									}).start();
								} else {
									Toast.makeText(AddNewAddress.this, "未检测到网络", Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}
			}
		});
		edit_chose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog = new MyCityDialog(AddNewAddress.this, R.style.dialog, dialogwidth);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				dialog.getBtn_sure().setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						edit_chose.setText(dialog.getCityPicker()
								.getCity_string());
						str_pro = dialog.getCityPicker().getPro();
						str_city = dialog.getCityPicker().getCity();
						str_couny = dialog.getCityPicker().getCouny();
						// Geocoding is asynchronous, so str_latlng changes only when the search
						// returns. Opening the map right after confirming can still pass the
						// previous value.
						geocoder(str_city,str_couny); 
						dialog.dismiss();
					}
				});

			}
		});
		
		//设为默认地址
		check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					isDefault = "1";
				}else {
					isDefault = "0";
				}
				
			}
		});
	}
	//地址解析
		
		protected void geocoder(String city,String address) {

			TencentSearch tencentSearch = new TencentSearch(this);
			// The county is sent as the address, and the city as the region that bounds the
			// search.
			Address2GeoParam param = new Address2GeoParam().address(address).region(city);

			tencentSearch.address2geo(param, new HttpResponseListener() {
				@Override
				public void onSuccess(int arg0, Header[] arg1,
						BaseObject object) {
					// A null result, like a failed request, clears str_latlng, so the map screen
					// is then opened with the city alone.
					if (object == null) {
						
						str_latlng = "";
						Toast.makeText(AddNewAddress.this, "地区异常!", Toast.LENGTH_SHORT).show();
						return;
					}
					Address2GeoResultObject obj = (Address2GeoResultObject) object;
					str_latlng = obj.result.location.lat+","+obj.result.location.lng;
					
					
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, String response,
						Throwable arg3) {

					str_latlng = "";
					Toast.makeText(AddNewAddress.this, "地区异常!", Toast.LENGTH_SHORT).show();
				}
			});
		}
		
	/**
	 * Accepts a result only when data is present and its code equals the request code, 1 here. The
	 * place title fills the detailed address, and the place address fills the supplementary field.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data!=null) {
			if (requestCode==resultCode) {
				now_title = data.getStringExtra("now_title");
				now_address = data.getStringExtra("now_address");
				now_lat = data.getStringExtra("now_lat");
				now_lng = data.getStringExtra("now_lng");
				edit_address.setText(now_title);
				edit_fjaddress.setText(now_address);
			}
		}
	}	
}
