// Stand-in for the map SDK's map controller: keeps the map type and state; draws nothing.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private int mapType = MAP_TYPE_NORMAL;
	private MapStatus mapStatus = new MapStatus(new LatLng(0, 0), 12);
	private OnMarkerClickListener markerClickListener;
	private OnMapStatusChangeListener statusChangeListener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	BaiduMap() {
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	/**
	 * Moves the map at once; as a drawn map does, the status listener hears start, change and
	 * finish afterwards on the main thread (so a listener set just after the move hears it too).
	 */
	public void setMapStatus(MapStatusUpdate update) {
		final MapStatus from = mapStatus;
		final MapStatus to = new MapStatus(update.target, update.zoom);
		mapStatus = to;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (statusChangeListener != null) {
					statusChangeListener.onMapStatusChangeStart(from);
					statusChangeListener.onMapStatusChange(to);
					statusChangeListener.onMapStatusChangeFinish(to);
				}
			}
		});
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	/** Removes the overlays; this stand-in draws none. */
	public void clear() {
	}
}
