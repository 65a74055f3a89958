/*
 * Stand-in for the location SDK's BDLocation (a location device is not rebuilt): one position
 * fix as LocationClient reports it.
 */
package com.baidu.location;

public class BDLocation {
	private final double longitude;
	private final double latitude;
	private final String city;
	private final String addrStr;
	private final float radius;

	public BDLocation(double longitude, double latitude, String city, String addrStr, float radius) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.city = city;
		this.addrStr = addrStr;
		this.radius = radius;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public float getRadius() {
		return radius;
	}
}
