/*
 * Creates banner image views by inflating the view_banner layout as an ImageView and asking an
 * ImageLoader to load the URL into it.
 */
package com.example.winequickdelivery.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.imagecache.ImageLoader;

public class ViewFactory {
	/**
	 * 获取ImageView视图的同时加载显示url
	 * 
	 * @param imgUrl
	 * @return
	 */
	public static ImageView getImageView(Context ctx, String imgUrl) {
		// The layout's root must be an ImageView, or this cast throws ClassCastException.
		ImageView imageView = (ImageView) LayoutInflater.from(ctx).inflate(
				R.layout.view_banner, null);

		ImageLoader imageLoader = new ImageLoader(ctx);

		imageLoader.DisplayImage(imgUrl, imageView);
		return imageView;
	}
}
