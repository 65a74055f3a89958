/*
 * Stand-in for the location SDK's listener interface (a location device is not rebuilt).
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
