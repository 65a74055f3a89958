/*
 * Stand-in for the map SDK (a map renderer is not rebuilt here): makes the images the map shows.
 */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resource) {
		return new BitmapDescriptor(resource, null);
	}

	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor(0, view);
	}
}
