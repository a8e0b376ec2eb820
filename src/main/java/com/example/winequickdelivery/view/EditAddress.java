/*
 * Lets the user change one saved delivery address and send it back to the server. The address
 * arrives as a SelectAddessMode extra and fills the form. The region picker, the map screen and
 * the default checkbox each update fields of this activity, and the save button validates the form
 * and posts the edit from a worker thread. Worker threads hand results to the main thread through
 * handler messages: 0 for the save and 1 for the city list fetch, which runs only when
 * TakeDeliveryAddress.strjson is empty. The coordinates sent on save come from now_lat and
 * now_lng, which only the original address or the map screen set.
 */
package com.example.winequickdelivery.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.example.winequickdelivery.mode.SelectAddessMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

/**
 * 编辑收货地址
 */
@SuppressLint("HandlerLeak")
public class EditAddress extends BaseActivity {
	private MyCityDialog dialog;
	/**
	 * Width handed to the region picker dialog. createview sets it to the screen width divided by
	 * 1.1, so 1080 px gives 981.
	 */
	private int dialogwidth  = 0;
	/**
	 * Province, city and district sent on save. They start from the edited address and are
	 * replaced when the region picker is confirmed.
	 */
	private String str_pro = "";
	private String str_city = "";
	private String str_couny = "";
	private TextView edit_chose,edit_address;
	private EditText edit_name,edit_number,edit_fjaddress,edit_mph,edit_bxphone;
	/**
	 * Holds "1" or "0" as sent to the server, and is kept equal to the checkbox state.
	 */
	private String isDefault = "0";
	private SelectAddessMode mode;
	private Button btn_add;
	private ImageView imageView1;
	private CheckBox check;
	
	/**
	 * Server reply to the save. The worker thread writes it and the handler reads it once message
	 * 0 arrives; only "true" counts as success.
	 */
	private String str_result = "";
	/**
	 * Holds "lat,lng" and is used only to centre the map screen. It is set from the address,
	 * refreshed by geocoding after a region change, and emptied when geocoding fails.
	 */
	private String str_latlng = "";
	private String now_title,now_address,now_lat,now_lng;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.editaddress);
		createview();
		// The city list is fetched only while the shared cache is empty. A successful fetch fills
		// it, so later opens of this screen skip the request.
		if(TakeDeliveryAddress.strjson.equals("")){
			checkinternet();
		}
	}
	private void checkinternet(){
		if (IF_Net.checkNet(EditAddress.this)) {
			loadpic();
		} else {
			Toast.makeText(EditAddress.this, "未检测到网络", Toast.LENGTH_SHORT).show();
		}
	}
	private void loadpic(){
		sfpd = SFProgrssDialog.showdialog(EditAddress.this, "");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Written on the worker thread and read by the handler only after message 1 is
				// posted, so the message orders the write before the read.
				cityMode = new ServiceJson(EditAddress.this).getCity();
				handler.sendEmptyMessage(1);
			}
		}).start();
	}
	private CityMode cityMode;
	private SFProgrssDialog sfpd;
	private void createview(){
		// The activity must be started with a "list" extra holding a SelectAddessMode. There is no
		// fallback, and every field below is filled from it.
		mode = (SelectAddessMode) getIntent().getExtras().get("list");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		dialogwidth = (int) (dm.widthPixels / 1.1);
		str_latlng = mode.getLatitude()+","+mode.getLongitude();
		edit_chose = (TextView) findViewById(R.id.edit_chose);
		edit_mph = (EditText) findViewById(R.id.edit_mph);
		check = (CheckBox) findViewById(R.id.check);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_bxphone = (EditText) findViewById(R.id.edit_bxphone);
		edit_name.setTypeface(IApplication.typeFace);
		edit_bxphone.setTypeface(IApplication.typeFace);
		edit_address = (TextView) findViewById(R.id.edit_address);
		edit_address.setTypeface(IApplication.typeFace);
		edit_number = (EditText) findViewById(R.id.edit_number);
		edit_number.setTypeface(IApplication.typeFace);
		edit_fjaddress = (EditText) findViewById(R.id.edit_fjaddress);
		edit_fjaddress.setTypeface(IApplication.typeFace);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setTypeface(IApplication.typeFace);
		
		edit_mph.setTypeface(IApplication.typeFace);
		edit_name.setText(mode.getConsignee());
		// Province, city and district are shown joined with no separator. The save check only
		// tests that this text is not empty.
		edit_chose.setText(mode.getProvince()+mode.getCity()+mode.getDistrict());
		edit_address.setText(mode.getTitle());
		edit_fjaddress.setText(mode.getSiteName());
		edit_bxphone.setText(mode.getAlternateMobile());
		edit_mph.setText(mode.getDetailedAdds());
		edit_address.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(EditAddress.this,AddMapAddress.class);
				Bundle bd = new Bundle();
				// The map screen receives "lat,lng,city", for example "39.9,116.4,cityName". If
				// geocoding failed and cleared str_latlng, it receives ",,cityName".
				bd.putString("address", (str_latlng.equals("") ? "," : str_latlng)+","+str_city);
				intent.putExtra("date", bd);
				// the map screen answers with the same code as its result code
				int requestCode = 1;
				startActivityForResult(intent,requestCode);   
			}
		});
		edit_number.setText(mode.getPhone());
		str_pro = mode.getProvince();
		str_city = mode.getCity();
		str_couny = mode.getDistrict();
		now_lat = mode.getLatitude();
		now_lng = mode.getLongitude();
		// setChecked runs before the change listener is attached below, so the listener does not
		// fire here and isDefault has to be set by hand.
		if(mode.getIsDefault().equals("1")){
			check.setChecked(true);
			isDefault = "1";
		}else{
			isDefault = "0";
		}
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				EditAddress.this.finish();
			}
		});
		btn_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final String str_name = edit_name.getText().toString();
				final String str_address = edit_address.getText().toString();
				final String str_phonenumber =edit_number.getText().toString();
				String str_sqs = edit_chose.getText().toString();
				// Checks run in the order name, region, map address, phone, network, and the first
				// failure shows its toast and stops. The house number, the extra address and the
				// spare phone are sent unchecked.
				if(!str_name.equals("")){
					if(!str_sqs.equals("")){
						if(!str_address.equals("")){
							if(isMobileNO(str_phonenumber)){
								if(IF_Net.checkNet(EditAddress.this)){
									sfpd = SFProgrssDialog.showdialog(EditAddress.this, "");
									new Thread(new Runnable() {
										@Override
										public void run() {
											ServiceJson serviceJson = new ServiceJson(EditAddress.this);
											// Runs off the main thread. The reply is stored in
											// str_result before message 0 is posted, so the
											// handler sees it.
											str_result = serviceJson.editAddress(IApplication.memberId, mode.getReceiptsiteId(), edit_fjaddress.getText().toString(), 
													str_pro,str_city,str_couny, str_name, str_phonenumber, isDefault, now_lat, now_lng, str_address,edit_bxphone.getText().toString(),edit_mph.getText().toString());
											handler.sendEmptyMessage(0);
										}
									}).start();
								}else{
									Toast.makeText(EditAddress.this, "未检测到网络", Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(EditAddress.this, "请填写正确的手机号!", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(EditAddress.this, "请填写详细地址!", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(EditAddress.this, "请填写所在地区!", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(EditAddress.this, "请填写收货人!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		edit_chose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog = new MyCityDialog(EditAddress.this, R.style.dialog,dialogwidth);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				dialog.show();
				dialog.getBtn_sure().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						edit_chose.setText(dialog.getCityPicker().getCity_string());
						str_pro = dialog.getCityPicker().getPro();
						str_city = dialog.getCityPicker().getCity();
						str_couny = dialog.getCityPicker().getCouny();
						// Geocoding uses the city as the region and the district as the address,
						// so the map can open near the chosen district. It runs asynchronously and
						// does not change the coordinates sent on save.
						geocoder(str_city, str_couny);
						dialog.dismiss();
					}
				});
			}
		});
		check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if(isChecked){
					isDefault = "1";
				}else{
					isDefault = "0";
				}
			}
		});
	}
	/**
	 * Runs on the main thread. Both cases first close the progress dialog that was opened before
	 * their worker thread started.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:{
				sfpd.dismiss();
				if(str_result.equals("true")){
					Toast.makeText(EditAddress.this, "编辑成功!", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(EditAddress.this, "编辑异常!", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 1:{
				sfpd.dismiss();
				// A failed city fetch shows the server's message and closes the screen.
				if(cityMode.getStatus().equals("true")){
					TakeDeliveryAddress.strjson = cityMode.getJsonString();
				}else{
					Toast.makeText(EditAddress.this, cityMode.getMessage(), Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			}
			default:
				break;
			}
		}; 
	};
	/**
	 * Accepts exactly 11 digits that start with 13 plus any digit, 15 plus any digit but 4, or 180
	 * or 185 to 189. For example, "13812345678" passes, while "15412345678" and "1381234567" fail.
	 */
	public boolean isMobileNO(String mobiles) {
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	protected void geocoder(String city,String address) {
		TencentSearch tencentSearch = new TencentSearch(this);
		final Address2GeoParam address2GeoParam = new Address2GeoParam().address(address).region(city);
		tencentSearch.address2geo(address2GeoParam, new HttpResponseListener() {
					@Override
					public void onSuccess(int arg0,Header[] arg1, BaseObject object) {
						// A null result is handled like a failure: the old coordinates are dropped
						// and a toast is shown.
						if (object == null) {
							str_latlng = "" ;
							Toast.makeText(EditAddress.this, "地区异常!", Toast.LENGTH_SHORT).show();
						} else {
							Address2GeoResultObject obj = (Address2GeoResultObject) object;
							// For example, lat 39.9 and lng 116.4 give "39.9,116.4".
							str_latlng = obj.result.location.lat+","+obj.result.location.lng;
						}
					}
					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,Throwable arg3) {
						str_latlng = "";
						Toast.makeText(EditAddress.this, "地区异常!", Toast.LENGTH_SHORT).show();
					}
				});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result is used only when it carries data and its code equals the request code. A map
		// screen closed without data leaves the fields as they were.
		if(data!=null && requestCode==resultCode){
			now_title = data.getStringExtra("now_title");
			now_address = data.getStringExtra("now_address");
			// These replace the address's own coordinates and are what the save sends.
			now_lat = data.getStringExtra("now_lat");
			now_lng = data.getStringExtra("now_lng");
			edit_address.setText(now_title);
			edit_fjaddress.setText(now_address);
		}
	}
}
