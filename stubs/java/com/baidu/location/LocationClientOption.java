/*
 * Stand-in for the location SDK's LocationClientOption (a location device is not rebuilt): the
 * stand-in client reports one fix whatever the options, so the setters keep nothing.
 */
package com.baidu.location;

public class LocationClientOption {

	public void setAddrType(String addrType) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}
}
