package com.melnenex.corelibrary.datamodel;

/**
 * One health device: its MAC address (or unique number), display name and type. The type stays
 * null unless set; the SOAP device list never sets it.
 */
public class HealthDeviceInfo {

	private String deviceMacAddress = null;
	private String deviceName = null;
	private String deviceType = null;

	public String getdeviceMacAddress() {
		return deviceMacAddress;
	}

	public void setdeviceMacAddress(String deviceMacAddress) {
		this.deviceMacAddress = deviceMacAddress;
	}

	public String getdeviceName() {
		return deviceName;
	}

	public void setdeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

}
