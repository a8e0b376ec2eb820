/*
 * Passes each scroll change, with the new and old offsets and the view itself, to at most one
 * listener. This happens after ScrollView's own handling.
 */
package com.example.winequickdelivery.myscrollview;

import android.content.Context;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its ScrollViewListener how far it scrolled.
 */
public class ScrollViewExtend extends ScrollView {

	/**
	 * Stays null until setScrollViewListener is called; setting it again replaces the earlier
	 * listener.
	 */
	private ScrollViewListener scrollViewListener;

	public ScrollViewExtend(Context context) {
		super(context);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// With no listener, scrolling still works and only the callback is skipped.
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
