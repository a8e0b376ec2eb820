package com.example.winequickdelivery.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.example.winequickdelivery.myscrollview.ScrollViewExtend;

/**
 * A ScrollView to pull for refreshing and for loading more; its content goes into
 * getRefreshableView().
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollViewExtend> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollViewExtend createRefreshableView(Context context) {
		return new ScrollViewExtend(context);
	}
}
