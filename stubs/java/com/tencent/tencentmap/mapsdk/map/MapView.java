// Stand-in for the Tencent map view (a renderer, not rebuilt): a plain view that draws no map and
// holds the map state (centre and zoom).
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	private final TencentMap map = new TencentMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TencentMap getMap() {
		return map;
	}
}
