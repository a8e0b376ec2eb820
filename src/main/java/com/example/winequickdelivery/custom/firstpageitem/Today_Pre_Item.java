/*
 * Builds a home-page block with a header image, a title and a grid of Today_Pre goods, each cell
 * showing a picture, a title and a price. The constructor inflates today_pre_item and loads the
 * header through the shared Universal Image Loader instance with IApplication's square options. It
 * then binds MyAdapter, which reads the same list for every cell. Tapping a cell opens GoodsDetail
 * with that entry's url and goods id joined by a comma. All wiring happens in the constructor, and
 * the inflated tree is added to this layout last.
 */
package com.example.winequickdelivery.custom.firstpageitem;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.imagecache.ImageLoader;
import com.example.winequickdelivery.mode.Today_Pre;
import com.example.winequickdelivery.view.GoodsDetail;

import java.util.List;

public class Today_Pre_Item extends RelativeLayout {
	private Context mContext;

	private LinearLayout mLinearLayout;

	private List<Today_Pre> list;

	private ImageView image_logo;
	private TextView tv_title;

	private GridView gv;
	private MyAdapter ma;

	private ImageLoader il;

	/**
	 * list must not be null, because its size is logged first. The final parameter is the same
	 * object the click listener captures.
	 */
	public Today_Pre_Item(Context context, final List<Today_Pre> list,
			String pic, String title) {
		super(context);
		Log.d("里面", list.size() + "");
		this.mContext = context;
		this.list = list;

		mLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.today_pre_item, null);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		params.setMargins(0, 0, 0, 0);

		image_logo = (ImageView) mLinearLayout.findViewById(R.id.image_logo);
		tv_title = (TextView) mLinearLayout.findViewById(R.id.tv_title);
		// The header uses the singleton loader from com.nostra13, not the app's own ImageLoader
		// class.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance()
				.displayImage(pic, image_logo, IApplication.getSquare_options());
		tv_title.setText(title);

		params.setMargins(0, 0, 0, 0);

		gv = (GridView) mLinearLayout.findViewById(R.id.gv);
		// A transparent selector removes the pressed highlight, and an unfocusable grid leaves
		// focus to the surrounding view.
		gv.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		gv.setFocusable(false);

		ma = new MyAdapter();
		gv.setAdapter(ma);

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// 点击之后直接跳转到商品详情
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(mContext, GoodsDetail.class);
				Bundle bd = new Bundle();
				// Packs both values into one string, url first and goods id second, separated by a
				// comma: a url u and a goods id 42 give "u,42". The Bundle is stored under "date"
				// with the key "id".
				bd.putString("id", list.get(position).getUrl() + ","
						+ list.get(position).getGoodsId());
				intent.putExtra("date", bd);
				mContext.startActivity(intent);
			}
		});

		addView(mLinearLayout, params);

	}

	class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater = LayoutInflater.from(mContext);

		public MyAdapter() {
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int item) {
			// Returns the position, not the Today_Pre entry, because the click listener indexes
			// list itself.
			return item;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// New rows are inflated and their three children are cached in a ViewHolder set as the
			// tag. Recycled rows reuse that holder without calling findViewById again.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.today_pre_item_adapter,
						null);

				holder.imgview = (ImageView) convertView
						.findViewById(R.id.imgview);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.tv_price = (TextView) convertView
						.findViewById(R.id.tv_price);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (il == null) {
				il = new ImageLoader(mContext);
			}
			// Cells load their pictures the same way as the header, through the singleton with
			// square options.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance()
					.displayImage(list.get(position).getPic(), holder.imgview,
							IApplication.getSquare_options());
			holder.tv_title.setText(list.get(position).getTitle());
			// The full-width yen sign is put in front of the price as given, so a price of 58
			// shows as "￥58".
			holder.tv_price.setText("￥" + list.get(position).getPrice());

			return convertView;
		}

	}

	public final class ViewHolder {
		private ImageView imgview;
		private TextView tv_title, tv_price;
	}

}
