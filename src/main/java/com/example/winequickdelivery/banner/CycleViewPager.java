package com.example.winequickdelivery.banner;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.example.winequickdelivery.R;

import java.util.List;

/**
 * A banner that shows one picture at a time, turns to the next on a timer, marks the shown one in
 * a row of dots and tells its ImageCycleViewListener of a tap. With setCycle(true) the views come
 * with a copy of the last picture in front and of the first at the end (c, a, b, c, a): the copies
 * are not shown, and a tap gives the position among the views, 1 for the first banner.
 */
public class CycleViewPager extends Fragment {

	private ViewFlipper viewFlipper;
	private LinearLayout indicatorLayout;
	private CycleViewPagerHandler handler;
	private boolean isCycle = false;
	private int time = 5000;

	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}

	// 轮播: 翻到下一张
	private final Runnable wheel = new Runnable() {
		@Override
		public void run() {
			viewFlipper.showNext();
			setIndicator();
			handler.postDelayed(this, time);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cycle_viewpager_contet, container, false);
		viewFlipper = (ViewFlipper) view.findViewById(R.id.viewPager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
		handler = new CycleViewPagerHandler(getActivity());
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(wheel);
	}

	/** 设置循环，在调用setData方法前调用 */
	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	public void setData(List<ImageView> views, List<ADInfo> list,
			final ImageCycleViewListener listener) {
		viewFlipper.removeAllViews();
		indicatorLayout.removeAllViews();
		// 循环时跳过前面那张副本
		int first = isCycle ? 1 : 0;
		for (int i = 0; i < list.size(); i++) {
			final ADInfo info = list.get(i);
			final int position = first + i;
			views.get(position).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onImageClick(info, position, v);
				}
			});
			viewFlipper.addView(views.get(position));
			LayoutInflater.from(getActivity()).inflate(
					R.layout.view_cycle_viewpager_indicator, indicatorLayout);
		}
		setIndicator();
	}

	/** 是否轮播 */
	public void setWheel(boolean isWheel) {
		handler.removeCallbacks(wheel);
		if (isWheel) {
			handler.postDelayed(wheel, time);
		}
	}

	/** 轮播时间(毫秒) */
	public void setTime(int time) {
		this.time = time;
	}

	/** 圆点指示图标组居中 */
	public void setIndicatorCenter() {
		indicatorLayout.setGravity(Gravity.CENTER);
	}

	private void setIndicator() {
		for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
			indicatorLayout.getChildAt(i).setBackgroundColor(
					i == viewFlipper.getDisplayedChild() ? Color.WHITE : Color.GRAY);
		}
	}
}
