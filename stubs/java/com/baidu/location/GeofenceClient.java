/*
 * Stand-in for the location SDK's GeofenceClient (a location device is not rebuilt): the app
 * only creates it.
 */
package com.baidu.location;

import android.content.Context;

public class GeofenceClient {

	public GeofenceClient(Context context) {
	}
}
