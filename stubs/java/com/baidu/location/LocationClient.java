/*
 * Stand-in for the location SDK's LocationClient (a location device is not rebuilt). After
 * start() it reports one position to its listeners on the main thread. The position comes from
 * the system properties baidu.location.longitude, .latitude, .city, .addr and .radius, with
 * defaults.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		started = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = new BDLocation(
						Double.parseDouble(System.getProperty("baidu.location.longitude", "120.1551")),
						Double.parseDouble(System.getProperty("baidu.location.latitude", "30.2741")),
						System.getProperty("baidu.location.city", "杭州市"),
						System.getProperty("baidu.location.addr", "浙江省杭州市西湖区"),
						Float.parseFloat(System.getProperty("baidu.location.radius", "40")));
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
