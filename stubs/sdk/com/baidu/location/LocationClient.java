// Stand-in for the location SDK's client: reports the location given by the System properties
// location.latitude, location.longitude and location.address (defaults: the app's own fallback
// point) to its listeners on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unregisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	/** The first fix is posted at once, then one each scan span (1000 ms or more) until stop. */
	public void start() {
		started = true;
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	public boolean isStarted() {
		return started;
	}

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			BDLocation location = readLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(report, option.scanSpan);
			}
		}
	};

	private BDLocation readLocation() {
		double latitude = Double.parseDouble(System.getProperty("location.latitude", "30.276734"));
		double longitude = Double.parseDouble(System.getProperty("location.longitude", "120.169848"));
		String address = option.isNeedAddress ? System.getProperty("location.address", "杭州 武林广场") : null;
		return new BDLocation(latitude, longitude, address);
	}
}
