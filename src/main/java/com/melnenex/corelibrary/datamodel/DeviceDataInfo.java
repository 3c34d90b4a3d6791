/*
 * Holds a device name, ID and type as strings. The fields are public and start null, so code can
 * read or write them directly as well as through the accessors, which reach the same fields.
 */
package com.melnenex.corelibrary.datamodel;

public class DeviceDataInfo {

	public String mBPDeviceName = null;
	public String mBPDeviceId = null;
	public String mBPDeviceType = null;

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
