/*
 * Holds one shared set of reading data, the latest health map plus patient and device strings,
 * reached through getInstance(). BPDeviceReader reads the patient and device fields when it builds
 * a map and then stores that map here, so those fields must be set before a reading arrives if
 * they are to appear in it.
 */
package com.melnenex.btdatamanager;

import java.util.HashMap;

/**
 * 
 * BTMeasurementReadingData class creates singleton object to store data related to health readings 
 * and Device Details
 * <p>
 * BP User Details
 * -- Patient ID
 * -- Patient Name
 * -- Device ID
 * -- Device Name
 * -- Device Type
 *
 */
public class BTMeasurementReadingData {

	/**
	 * Starts empty; setHealthDataMap swaps in the caller's map reference rather than copying its
	 * entries.
	 */
	public HashMap<String, String> healthDataMap = null;
	private static BTMeasurementReadingData mReadingDataObj = null;
	

	/**
	 * Empty strings by default, so a map built before these are set carries empty values, not
	 * null.
	 */
	public String mPatientId = "";
	public String mPatientName = "" ;
	public String mBPDeviceName = "";	
	public String mBPDeviceId = "";	
	public String mBPDeviceType = "";	

	private BTMeasurementReadingData() {
		healthDataMap = new HashMap<String, String>();
	}

	public static BTMeasurementReadingData getInstance() {

		// Created on the first call; every later call returns that same object.
		if (mReadingDataObj == null) {
			mReadingDataObj = new BTMeasurementReadingData();
		}
		return mReadingDataObj;

	}

	public HashMap<String, String> getHealthDataMap() {
		return healthDataMap;
	}

	public void setHealthDataMap(HashMap<String, String> healthDataMap) {
		this.healthDataMap = healthDataMap;
	}

	public String getmPatientId() {
		return mPatientId;
	}

	public void setmPatientId(String mPatientId) {
		this.mPatientId = mPatientId;
	}

	public String getmPatientName() {
		return mPatientName;
	}

	public void setmPatientName(String mPatientName) {
		this.mPatientName = mPatientName;
	}

	public String getBpDeviceName() {
		return mBPDeviceName;
	}

	public void setBpDeviceName(String bpDeviceName) {
		mBPDeviceName = bpDeviceName;
	}

	public String getBpDeviceId() {
		return mBPDeviceId;
	}

	public void setBpDeviceId(String bpDeviceId) {
		mBPDeviceId = bpDeviceId;
	}	

	public String getBpDeviceType() {
		return mBPDeviceType;
	}

	public void setBpDeviceType(String bpDeviceType) {
		mBPDeviceType = bpDeviceType;
	}

	@Override
	public String toString() {

		StringBuffer bpData = new StringBuffer();
		// The map prints through HashMap's toString, so its entries appear in no set order.
		bpData.append("HealthData Map: ").append(healthDataMap).append("\n")
				.append("PatientId : ").append(mPatientId).append("\n")
				.append("PatientName : ").append(mPatientName).append("\n")
				.append("DeviceId : ").append(mBPDeviceId).append("\n")
				.append("DeviceName : ").append(mBPDeviceName).append("\n")
				.append("DeviceType : ").append(mBPDeviceType);

		return bpData.toString();
	}

}
