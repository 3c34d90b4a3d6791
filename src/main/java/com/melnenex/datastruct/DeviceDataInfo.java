/*
 * Holder for a device's name, id and type as strings, all null until set. The fields are public,
 * so they can be changed directly as well as through the setters.
 */
package com.melnenex.datastruct;

public class DeviceDataInfo {
	
	public String mBPDeviceName = null;
	public String mBPDeviceId = null;
	public String mBPDeviceType = null;

	
	public DeviceDataInfo() {
		
	}
	
	public String getmBPDeviceName() {
		return mBPDeviceName;
	}
	
	public void setmBPDeviceName(String mBPDeviceName) {
		this.mBPDeviceName = mBPDeviceName;
	}
	public String getmBPDeviceId() {
		return mBPDeviceId;
	}
	public void setmBPDeviceId(String mBPDeviceId) {
		this.mBPDeviceId = mBPDeviceId;
	}
	public String getmBPDeviceType() {
		return mBPDeviceType;
	}
	public void setmBPDeviceType(String mBPDeviceType) {
		this.mBPDeviceType = mBPDeviceType;
	}
}
