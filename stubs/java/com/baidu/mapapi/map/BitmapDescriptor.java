/*
 * Stand-in for the map SDK (a map renderer is not rebuilt here): an image for the map, from a drawable
 * resource or from a view.
 */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	final int resource;
	final View view;

	BitmapDescriptor(int resource, View view) {
		this.resource = resource;
		this.view = view;
	}

	public void recycle() {
	}
}
