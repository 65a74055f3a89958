/*
 * Stand-in for the map SDK (a map renderer is not rebuilt here): a position, latitude and longitude.
 */
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
