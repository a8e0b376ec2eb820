/*
 * Builds a home-page block for whole-case sales from a list of Box_Pay_Mode entries plus a header
 * logo and title. The constructor sets the header and attaches MyAdapter to a GridView that shows
 * the first three entries, each with its prices and a strike line under the old price. Tapping a
 * cell opens GoodsDetail for that entry, and tapping the "see all" frame opens ZxtmList. The
 * adapter and both click handlers read the list passed to the constructor.
 */
package com.example.winequickdelivery.custom.firstpageitem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.example.winequickdelivery.mode.Box_Pay_Mode;
import com.example.winequickdelivery.view.GoodsDetail;
import com.example.winequickdelivery.view.ZxtmList;

import java.util.List;

/** 整箱特卖类 */
public class Box_Pay_Item extends RelativeLayout {
	private Context mContext;
	private LinearLayout mLinearLayout;
	private ImageView image_logo; // logo
	private FrameLayout frame; // 查看全部布局
	private TextView tv_title; // 标题
	private GridView gv;
	private List<Box_Pay_Mode> list; // 这个集合里面有 图片 标题 原价 现价
	private ImageLoader il;

	public Box_Pay_Item(Context context, List<Box_Pay_Mode> list, String pic,
			String title) {
		super(context);
		mContext = context;
		this.list = list;
		// list.size() here throws if list is null, so a non-null list is required.
		Log.d("整箱特卖", list.size() + "");
		mLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.box_pay_item, null);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		params.setMargins(0, 0, 0, 0);
		image_logo = (ImageView) mLinearLayout.findViewById(R.id.image_logo);
		frame = (FrameLayout) mLinearLayout.findViewById(R.id.frame);
		tv_title = (TextView) mLinearLayout.findViewById(R.id.tv_title);
		// 隐藏查看更多
		if (list.size() < 3) {
			frame.setVisibility(View.GONE);
		} else {
			frame.setVisibility(View.VISIBLE);
		}

		if (il == null) {
			il = new ImageLoader(mContext);
		}
		il.DisplayImage(pic, image_logo);
		tv_title.setText(title);

		params.setMargins(0, 0, 0, 0);
		gv = (GridView) mLinearLayout.findViewById(R.id.gv);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));// 这样设置以后点击item就没有反映了
		gv.setFocusable(false); // 取消GridView的焦点
		ma = new MyAdapter();
		gv.setAdapter(ma);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(mContext, GoodsDetail.class);
				Bundle bd = new Bundle();
				// GoodsDetail receives one string under key "id": the entry's url and goods id
				// joined by a comma, inside a Bundle stored as extra "date". The position indexes
				// list directly, which matches because the grid shows entries 0 to 2 in order.
				bd.putString("id", list.get(position).getUrl() + ","
						+ list.get(position).getGoodsId());
				intent.putExtra("date", bd);
				mContext.startActivity(intent);
			}
		});

		frame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// 跳转至整箱特卖列表
				Intent intent = new Intent(mContext, ZxtmList.class);
				Bundle bd = new Bundle();
				bd.putString("activityid", "0");
				intent.putExtra("bd", bd);
				mContext.startActivity(intent);
			}
		});
		addView(mLinearLayout, params);
	}

	/**
	 * Uses the same density rounding as the timed-sale row; getView uses it to size the strike
	 * line.
	 */
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	public int Px2Dp(Context context, float px) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}

	/** GridView 的适配器 */
	private MyAdapter ma;

	class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter() {
			mInflater = LayoutInflater.from(mContext);
		}

		/** 理论上是只会显示 3个之内 */
		@Override
		public int getCount() {
			// Always either 0 or 3 cells: a list of 5 shows its first three entries, and a list of
			// 2 shows none.
			return list.size() < 3 ? 0 : 3;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the entry; the click handler reads list
			// directly instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A cell's child views are looked up only once, when it is first inflated. After that
			// they are reused through the tag whenever the grid recycles convertView.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.box_pay_item_adapter, null);
				holder.imgview = (ImageView) convertView.findViewById(R.id.imgview);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_newprice = (TextView) convertView
						.findViewById(R.id.tv_newprice);
				holder.tv_oldprice = (TextView) convertView
						.findViewById(R.id.tv_oldprice);
				holder.ly_addline = (LinearLayout) convertView
						.findViewById(R.id.ly_addline);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (il == null) {
				il = new ImageLoader(mContext);
			}
			il.DisplayImage(list.get(position).getPic(), holder.imgview);
			
			holder.tv_title.setText(list.get(position).getTitle());
			holder.tv_newprice.setText("￥" + list.get(position).getNewPrice());
			holder.tv_oldprice.setText("￥" + list.get(position).getOldPrice());
			Log.d("======BBBB========", list.get(position).getPic());

			// Clearing first is required because a recycled cell still holds its previous strike
			// line, and without it the lines would stack. The width is 4 dp plus 9 dp for each
			// character after the first, counting the ￥ sign, so "￥128" gives 4 + 3*9 = 31 dp.
			holder.ly_addline.removeAllViews();
			TextView tv = new TextView(mContext);
			LayoutParams paramss = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, 2);
			paramss.width = Dp2Px(
					mContext,
					4 + (holder.tv_oldprice.getText().toString().length() - 1)
							* 9);
			tv.setLayoutParams(paramss);
			tv.setBackgroundColor(Color.parseColor("#999999"));
			holder.ly_addline.addView(tv);
			return convertView;
		}

	}

	/**
	 * Stored as each cell's tag so getView can rebind a recycled cell without calling findViewById
	 * again.
	 */
	public final class ViewHolder {
		private ImageView imgview; // 图片
		private TextView tv_title; // 标题
		private TextView tv_newprice; // 现价
		private TextView tv_oldprice; // 原价
		private LinearLayout ly_addline; // 追加分割线的容器
	}
}
