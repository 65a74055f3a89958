/*
 * Stand-in for the location SDK's LocationClientOption (a location device is not rebuilt): it
 * keeps the options the app sets; the stand-in client reports one fix whatever they are.
 */
package com.baidu.location;

public class LocationClientOption {
	private String addrType;
	private String coorType;
	private int scanSpan;
	private boolean openGps;
	private boolean isNeedAddress;

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
