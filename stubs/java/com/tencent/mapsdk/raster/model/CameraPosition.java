// Stand-in for the Tencent map's camera position (a renderer, not rebuilt).
package com.tencent.mapsdk.raster.model;

public class CameraPosition {

	private final LatLng target;

	public CameraPosition(LatLng target) {
		this.target = target;
	}

	public LatLng getTarget() {
		return target;
	}
}
