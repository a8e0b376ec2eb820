/*
 * Lets the user pick an address on a Tencent map and returns it to the calling screen. The intent
 * carries "lat,lng,city"; the map centres on that point at zoom 17, and a NoAddressDialog is shown
 * at once. Whenever the camera stops, a 500 m nearby search runs around the map centre. Tapping
 * the search label switches to text mode, where typing runs keyword searches limited to the city.
 * Both searches refill the shared list that SuggestionAdapter displays. Tapping a row returns its
 * lat, lng, address and title with result code 1 and finishes.
 */
package com.example.winequickdelivery.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.NoAddressDialog;
import com.example.winequickdelivery.mode.MapBaseMode;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class AddMapAddress extends MapActivity implements
		TencentMap.OnMapCameraChangeListener {
	private MapView mapview = null;
	/**
	 * pcd is the raw "lat,lng,city" string from the intent; lat, lng and city hold its three
	 * comma-separated parts.
	 */
	private String pcd, lat, lng,city;
	private ImageView img_fh;
	private NoAddressDialog dialog;
	private int dialogwidth = 0;
	private EditText etSuggestion;
	private TextView tv_cancel, tv_ly;
	private ListView lvSuggesion;
	private FrameLayout frame;
	private SuggestionAdapter suggestionAdapter;
	private TencentMap tencentMap;
	/**
	 * Holds the current search results, shared by both searches and the adapter; a successful
	 * search clears and refills it.
	 */
	private List<MapBaseMode> list = new ArrayList<MapBaseMode>();
	/**
	 * True while the map view is showing; it keeps a repeated tap on tv_ly from re-entering text
	 * mode.
	 */
	private Boolean isclick = true;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addmapaddress);
		try {
			pcd = getIntent().getBundleExtra("date").getString("address");
			String[] parts = pcd.split(",");
			lat = parts[0];
			lng = parts[1];
			// With only "lat,lng", lat and lng are kept, and parts[2] throws, leaving city null. A
			// missing bundle leaves all three null. Either way the exception is only printed.
			city=parts[2];
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		createView();

	}

	private void createView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		dialogwidth = (int) (dm.widthPixels / 1.5);
		// The dialog is shown on every start and cannot be dismissed by touching outside it.
		dialog = new NoAddressDialog(this, R.style.dialog, dialogwidth);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		mapview = (MapView) findViewById(R.id.mapview);

		tencentMap = mapview.getMap();

		// The map is centred only when both coordinates are non-empty; they must parse as numbers,
		// or Double.valueOf throws.
		if (lat != null && lng != null && !lat.equals("") && !lng.equals("")) {
			LatLng ll = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
			tencentMap.setCenter(ll);
			tencentMap.animateTo(ll);
		}
		// The zoom is applied even when there is no start point.
		tencentMap.setZoom(17);
		// Registering this listener makes each finished camera move call onCameraChangeFinish,
		// which starts a nearby search.
		tencentMap.setOnMapCameraChangeListener(this);

		tv_ly = (TextView) findViewById(R.id.tv_ly);
		frame = (FrameLayout) findViewById(R.id.frame);
		img_fh = (ImageView) findViewById(R.id.img_fh);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to map mode: editing is disabled, the map frame is shown, and isclick is
				// reset so tv_ly works again. Typed text and results are left as they are.
				etSuggestion.setEnabled(false);
				frame.setVisibility(View.VISIBLE);
				tv_cancel.setVisibility(View.INVISIBLE);
				tv_ly.setVisibility(View.VISIBLE);
				isclick = true;
			}
		});
		img_fh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		etSuggestion = (EditText) findViewById(R.id.et_suggestion);
		etSuggestion.setTypeface(IApplication.typeFace);
		tv_ly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Enters text mode once: the map frame is hidden, and the edit box is enabled with
				// the cancel label in place of tv_ly.
				if (isclick) {
					isclick = false;
					frame.setVisibility(View.GONE);
					etSuggestion.setEnabled(true);
					tv_cancel.setVisibility(View.VISIBLE);
					tv_ly.setVisibility(View.GONE);
				}
			}
		});
		lvSuggesion = (ListView) findViewById(R.id.lv_suggestions);
		suggestionAdapter = new SuggestionAdapter();
		lvSuggesion.setAdapter(suggestionAdapter);
		lvSuggesion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent mIntent = new Intent();
				// position indexes the same list the adapter shows. The caller reads now_lat,
				// now_lng, now_address and now_title with result code 1.
				mIntent.putExtra("now_lat", list.get(position).getLat());
				mIntent.putExtra("now_lng", list.get(position).getLng());
				mIntent.putExtra("now_address", list.get(position).getAddress());
				mIntent.putExtra("now_title", list.get(position).getTitle());
				int resultCode = 1;
				AddMapAddress.this.setResult(resultCode, mIntent);
				AddMapAddress.this.finish();
			}
		});
		// Every text change starts its own city search; only the answer for the text the box still
		// holds fills the list.
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each change creates a new TencentSearch, so several requests can be in flight at
				// once.
				searchCityPoi(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		etSuggestion.addTextChangedListener(textWatcher);
	}

	/**
	 * Renders list directly, so it must be notified after list changes; the item id is just the
	 * position.
	 */
	class SuggestionAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public SuggestionAdapter() {
			mInflater = LayoutInflater.from(AddMapAddress.this);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Rows are inflated only when no recycled view is passed; reused rows get their
			// TextViews back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.suggestion_list_item,
						null);

				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.label);
				holder.tvAddress = (TextView) convertView.findViewById(R.id.desc);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvTitle.setText(list.get(position).getTitle());
			holder.tvAddress.setText(list.get(position).getAddress());

			return convertView;
		}

		private class ViewHolder {
			TextView tvTitle;
			TextView tvAddress;
		}
	}

	/**
	 * Searches the keyword inside city with automatic region widening, returning up to 20 results.
	 * keyWord is captured so the answer can be matched against the current text.
	 */
	protected void searchCityPoi(String keyword) {
		TencentSearch tencentSearch = new TencentSearch(this);
		// 创建查询城市内关键字对象
		String keyWord = keyword;
		// SearchParam.Region.auto_extend 设置是否自动扩大范围
		SearchParam.Region region = new SearchParam.Region().poi(city)
				.autoExtend(true);
		// 创建请求参数对象
		SearchParam searchParam = new SearchParam().keyword(keyWord)
				.boundary(region).page_size(20);
		// 调用接口搜索
		tencentSearch.search(searchParam, new HttpResponseListener() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable arg3) {
				// On failure the list is left unchanged and only the adapter is refreshed;
				// responseString is not used.
				printResult(responseString);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					BaseObject object) {
				// An answer for an older keyword than the box now holds is dropped.
				if (!keyWord.equals(etSuggestion.getText().toString())) {
					return;
				}
				// A null answer shows a "nothing found" toast and keeps the old results.
				if (object == null) {
					Toast.makeText(AddMapAddress.this, "未找到相关信息", Toast.LENGTH_SHORT).show();
					return;
				} else {
					SearchResultObject obj = (SearchResultObject) object;
					if (obj.data != null) {
						String result = "搜索poi\n";
						// Old results are dropped only when the answer has data. If obj.data is
						// null, the list and view stay unchanged.
						list.clear();
						for (SearchResultObject.SearchResultData item : obj.data) {
							MapBaseMode mode = new MapBaseMode();

							mode.setTitle(item.title);
							mode.setAddress(item.address);
							mode.setLat(item.location.lat + "");
							mode.setLng(item.location.lng + "");

							list.add(mode);
						}

						printResult(result);
					}
				}
			}
		});
	}

	/**
	 * Searches within a 500 m radius of the given point with a fixed keyword, returning up to 20
	 * results. Its answer has no keyword check, so whichever search answers last fills the list.
	 */
	protected void searchBoundPoi(float lat, float lng) {
		TencentSearch tencentSearch = new TencentSearch(this);

		// 构建搜索中心点
		Location location = new Location().lat(lat).lng(lng);
		// 创建周边搜索参数对象，location为中心点，取500米范围内
		SearchParam.Nearby nearBy = new SearchParam.Nearby().point(location).r(500);

		// 创建搜索对象
		SearchParam searchParam = new SearchParam().keyword("附近")
				.boundary(nearBy).page_size(20);
		// 调用接口
		tencentSearch.search(searchParam, new HttpResponseListener() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable arg3) {
				printResult(responseString);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					BaseObject object) {
				if (object == null) {
					Toast.makeText(AddMapAddress.this, "未找到相关信息", Toast.LENGTH_SHORT).show();
					return;
				} else {
					SearchResultObject obj = (SearchResultObject) object;
					if (obj.data != null) {
						String result = "搜索poi\n";
						list.clear();
						for (SearchResultObject.SearchResultData item : obj.data) {
							MapBaseMode mode = new MapBaseMode();
							// Titles are appended to result, but printResult ignores its argument.
							result = result + item.title + "\n";
							mode.setTitle(item.title);
							mode.setAddress(item.address);
							mode.setLat(item.location.lat + "");
							mode.setLng(item.location.lng + "");
							list.add(mode);
						}

						printResult(result);
					}
				}
			}
		});
	}

	/**
	 * Only refreshes the list view; the text argument is not used.
	 */
	private void printResult(String result) {
		suggestionAdapter.notifyDataSetChanged();
	}

	/**
	 * Intermediate camera movement is ignored; only the finished position triggers a search.
	 */
	@Override
	public void onCameraChange(CameraPosition arg0) {

	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		double lat = cameraPosition.getTarget().getLatitude();
		double lng = cameraPosition.getTarget().getLongitude();
		// Casting to float keeps about seven significant digits, so a latitude of 39.9087202
		// becomes roughly 39.90872.
		searchBoundPoi((float) lat, (float) lng);
	}
}
