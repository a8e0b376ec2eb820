package com.example.winequickdelivery.sc;

import android.content.Context;
import android.widget.ScrollView;

/**
 * The scroll view that TestScrollViewListener is told about.
 */
public class TestScrollView extends ScrollView {

	public TestScrollView(Context context) {
		super(context);
	}
}
