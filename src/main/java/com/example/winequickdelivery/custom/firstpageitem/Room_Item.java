/*
 * Builds a home-page block from a header image, a title and a grid of MaMous_Pre_Mode entries, all
 * wired in the constructor. The constructor inflates room_item, loads pic into the header through
 * the ImageLoader kept in il, sets the title, and then binds MyAdapter to the grid. Only after
 * that is the inflated tree added to this layout. MyAdapter reads the same list the constructor
 * received, and getView reuses il, so one loader serves the header and every cell. Tapping a cell
 * opens MZ_Detail for that entry, and tapping frame opens MZ_AllList.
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
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.imagecache.ImageLoader;
import com.example.winequickdelivery.mode.MaMous_Pre_Mode;
import com.example.winequickdelivery.view.MZ_AllList;
import com.example.winequickdelivery.view.MZ_Detail;

import java.util.List;

public class Room_Item extends RelativeLayout {
	private Context mContext;

	private LinearLayout mLinearLayout;
	private ImageView image_logo;
	private TextView tv_title;

	private FrameLayout frame;

	private List<MaMous_Pre_Mode> list;

	private GridView gv;
	private MyAdapter ma;

	private ImageLoader il;

	/**
	 * list must not be null, because its size is read for the log before anything else. The same
	 * list object backs both the adapter and the click listener.
	 */
	public Room_Item(Context context, final List<MaMous_Pre_Mode> list,
			String pic, String title) {
		super(context);
		Log.d("名字特卖", list.size() + "");
		this.mContext = context;
		this.list = list;

		mLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.room_item, null);
		// Both dimensions fill this layout, so the inflated tree takes all the space this view is
		// given.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		image_logo = (ImageView) mLinearLayout.findViewById(R.id.image_logo);
		tv_title = (TextView) mLinearLayout.findViewById(R.id.tv_title);

		frame = (FrameLayout) mLinearLayout.findViewById(R.id.frame);

		if (il == null) {
			il = new ImageLoader(mContext);
		}
		il.DisplayImage(pic, image_logo);
		tv_title.setText(title);

		params.setMargins(0, 0, 0, 0);

		gv = (GridView) mLinearLayout.findViewById(R.id.gv);
		// A transparent selector hides the grid's pressed highlight, and an unfocusable grid
		// leaves focus to the surrounding view.
		gv.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		gv.setFocusable(false);

		ma = new MyAdapter();
		gv.setAdapter(ma);

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The grid position indexes list directly, so the entry opened is the one
				// MyAdapter drew at that cell. Its id travels in a Bundle stored under "bd" with
				// the key "johnstonId".
				Intent i = new Intent(mContext, MZ_Detail.class);
				Bundle bd = new Bundle();
				bd.putString("johnstonId", list.get(position).getId());
				i.putExtra("bd", bd);
				mContext.startActivity(i);
			}
		});

		frame.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens MZ_AllList with no extras.
				Intent i = new Intent(mContext, MZ_AllList.class);
				mContext.startActivity(i);
			}
		});

		// Added last, after every child is bound and wired, using the fill-parent params built
		// above.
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
			// Returns the position itself rather than a list entry, because the click listener
			// reads list directly and does not call getItem.
			return item;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Only a fresh row is inflated and searched for its children. A recycled row gets its
			// holder back from the tag set below, so both branches leave holder non-null.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.room_item_adapter,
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
				il = new ImageLoader(mContext);
			}
			// il is created here on first use if it is still null, and it is then shared with the
			// header image.
			il.DisplayImage(list.get(position).getIco(), holder.imgview);
			holder.tv_title.setText(list.get(position).getName());

			return convertView;
		}

	}

	public final class ViewHolder {
		private ImageView imgview;
		private TextView tv_title;
	}

}
