// Stand-in for the Tencent map's base screen (a renderer, not rebuilt).
package com.tencent.tencentmap.mapsdk.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
