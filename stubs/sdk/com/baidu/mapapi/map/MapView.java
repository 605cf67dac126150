// Stand-in for the map SDK's map view: a plain empty view holding a BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	// The stand-in draws nothing, so the map's lifecycle calls have nothing to pause or free.
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
