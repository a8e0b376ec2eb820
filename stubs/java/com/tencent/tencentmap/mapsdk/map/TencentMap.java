// Stand-in for the Tencent map (a renderer, not rebuilt): it keeps its centre and zoom, and tells
// the camera listener when a move of the centre ends, later, on the main thread, as a map does.
package com.tencent.tencentmap.mapsdk.map;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.LatLng;

public class TencentMap {

	public interface OnMapCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	private LatLng center;
	private int zoom;
	private OnMapCameraChangeListener listener;

	public void setCenter(LatLng center) {
		this.center = center;
	}

	/** Moves the centre there, as a camera move that the listener set by then hears of. */
	public void animateTo(final LatLng center) {
		this.center = center;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onCameraChange(new CameraPosition(center));
					listener.onCameraChangeFinish(new CameraPosition(center));
				}
			}
		});
	}

	public LatLng getMapCenter() {
		return center;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	public void setOnMapCameraChangeListener(OnMapCameraChangeListener listener) {
		this.listener = listener;
	}
}
