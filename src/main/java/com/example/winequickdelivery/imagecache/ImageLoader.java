package com.example.winequickdelivery.imagecache;

import android.content.Context;
import android.widget.ImageView;

import com.example.winequickdelivery.common.IApplication;

/**
 * Loads a picture in the background and sets it on the view, through the universal-image-loader
 * that IApplication sets up: cached in memory and on disk, R.drawable.jiazai while loading and on
 * failure.
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}

	public void DisplayImage(String url, ImageView imageView) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance()
				.displayImage(url, imageView, IApplication.getSquare_options());
	}
}
