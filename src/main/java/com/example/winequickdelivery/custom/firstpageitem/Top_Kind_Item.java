/*
 * Shows a grid of F_Kind_Mode categories, each cell an image and a type name, and opens
 * ContentList for the tapped category. The constructor inflates top_kind_item, binds MyAdapter to
 * the grid and installs the click listener. Both read the same list, so a grid position maps to
 * the entry drawn at that cell. Each cell's image goes through the app's ImageLoader, which
 * getView creates on first use and keeps in il for later cells. No header image or title is set in
 * this block.
 */
package com.example.winequickdelivery.custom.firstpageitem;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.example.winequickdelivery.imagecache.ImageLoader;
import com.example.winequickdelivery.mode.F_Kind_Mode;
import com.example.winequickdelivery.view.ContentList;

import java.util.List;

/**
 * 首页上面的分类商品，点击跳转到相应的列表界面
 */
public class Top_Kind_Item extends RelativeLayout {

	private Context mContext;
	private LinearLayout mLinearLayout;
	private List<F_Kind_Mode> list;

	private GridView gv;
	private MyAdapter ma;

	private ImageLoader il;

	/**
	 * list must not be null, because getCount returns its size and the click listener indexes it.
	 */
	public Top_Kind_Item(Context context, final List<F_Kind_Mode> list) {
		super(context);
		this.mContext = context;
		this.list = list;

		mLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.top_kind_item, null);
		// Both dimensions fill this layout, so the grid container takes all the space this view is
		// given.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		params.setMargins(0, 0, 0, 0);

		gv = (GridView) mLinearLayout.findViewById(R.id.gv);
		gv.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// A transparent selector hides the pressed highlight, and an unfocusable grid leaves focus
		// to the surrounding view.
		gv.setFocusable(false);

		ma = new MyAdapter();
		gv.setAdapter(ma);

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Cases 0 to 3 each build the same intent from the tapped entry. A position of 4
				// or more matches no case, so tapping it does nothing.
				switch (position) {
				case 0:

					Intent i = new Intent(mContext, ContentList.class);
					Bundle b = new Bundle();
					// The payload is the type id followed by ",1", so a goods type id of 7 yields
					// "7,1". The Bundle is stored under "date" with the key "senddate".
					b.putString("senddate", list.get(position).getGoodsTypeId()
							+ "," + "1");
					i.putExtra("date", b);
					mContext.startActivity(i);
					break;
				case 1:

					Intent i1 = new Intent(mContext, ContentList.class);
					Bundle b1 = new Bundle();
					b1.putString("senddate", list.get(position).getGoodsTypeId()
							+ "," + "1");
					i1.putExtra("date", b1);
					mContext.startActivity(i1);
					break;
				case 2:

					Intent i2 = new Intent(mContext, ContentList.class);
					Bundle b2 = new Bundle();
					b2.putString("senddate", list.get(position).getGoodsTypeId()
							+ "," + "1");
					i2.putExtra("date", b2);
					mContext.startActivity(i2);
					break;
				case 3:

					Intent i3 = new Intent(mContext, ContentList.class);
					Bundle b3 = new Bundle();
					b3.putString("senddate", list.get(position).getGoodsTypeId()
							+ "," + "1");
					i3.putExtra("date", b3);
					mContext.startActivity(i3);
					break;
				}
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
			// Returns the position rather than the F_Kind_Mode entry, because the click listener
			// reads list directly.
			return item;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Only a new row is inflated and searched for its image and title. A recycled row
			// takes its holder from the tag set below.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.f_kindadapteritem,
						null);

				holder.imgview = (ImageView) convertView
						.findViewById(R.id.imgview);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (il == null) {
				// il is created on the first getView and reused for every later cell.
				il = new ImageLoader(mContext);
			}
			il.DisplayImage(list.get(position).getTypeImg(), holder.imgview);
			holder.tv_title.setText(list.get(position).getTypeName());

			return convertView;
		}

	}

	public final class ViewHolder {
		private ImageView imgview;
		private TextView tv_title;
	}

}
