// Stand-in for the map SDK's marker: a point on the map with its z-index.
package com.baidu.mapapi.map;

public class Marker {

	private final int zIndex;

	Marker(int zIndex) {
		this.zIndex = zIndex;
	}

	public int getZIndex() {
		return zIndex;
	}
}
