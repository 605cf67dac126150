// Stand-in for the location SDK's options: whether the address is wanted and how often fixes come.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	boolean isNeedAddress;
	int scanSpan;
	LocationMode locationMode;
	String coorType;

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Milliseconds between fixes; below 1000 there is a single fix. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
