/*
 * Holder for a phone's IMEI and phone number as strings, both null until set, with plain getters
 * and setters.
 */
package com.melnenex.datastruct;

public class MobileDeviceInfo {
	
	private String mDeviceIMEI;
	private String mDevicePhoneNumber;
	
	public String getmDeviceIMEI() {
		return mDeviceIMEI;
	}
	public void setmDeviceIMEI(String mDeviceIMEI) {
		this.mDeviceIMEI = mDeviceIMEI;
	}
	public String getmDevicePhoneNumber() {
		return mDevicePhoneNumber;
	}
	
	public void setmDevicePhoneNumber(String mDevicePhoneNumber) {
		this.mDevicePhoneNumber = mDevicePhoneNumber;
	}

}
