/*
 * Keeps one process-wide record of the current patient's health data. This covers the ID, name,
 * blood pressure, pulse, sugar and reading time as strings, along with a HealthDeviceInfo, a map
 * of HealthDataStorage objects and lists of reading rows for each kind. getInstance creates the
 * object on first use and returns the same one afterwards, so every caller shares and overwrites
 * the same fields. Nothing here clears them, so values remain until they are set again.
 */
package com.melnenex.corelibrary.datamodel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientHealthInfo {

	// ************ Data Members *******************
	private static PatientHealthInfo mPatientHealthInfo = null;

	/**
	 * Each value is a HealthDataStorage whose own maps start null. The map is stored by reference,
	 * so later changes the caller makes to it show here.
	 */
	private Map<String, HealthDataStorage> mHealthDataMap = null;

	private String mPatientID;
	private String mPatientName;
	private String mHighBPRate;
	private String mLowBPRate;
	private String mPulse;
	private String mSugarData;
	private String mReadingTimeStamp;
	private String mReadingDate;

	private HealthDeviceInfo mPatientDeviceInfo;

	/**
	 * Each list holds rows, one HashMap of string fields per reading, and stays null until its
	 * setter runs. The setters keep the caller's list rather than copying it.
	 */
	private List<HashMap<String, String>> mPatientReadingList = null;

	private List<HashMap<String, String>> mBPReadingList = null;
	private List<HashMap<String, String>> mBSReadingList = null;
	private List<HashMap<String, String>> mTemperatureReading = null;
	private List<HashMap<String, String>> mWeightReadingList = null;

	// **************** PRIVATE CONSTRUCTOR **************
	private PatientHealthInfo() {
	}

	// ************* PUBLIC ACCESSOR METHOD **********************
	public static PatientHealthInfo getInstance() {
		if (mPatientHealthInfo == null) {
			mPatientHealthInfo = new PatientHealthInfo();
		}
		return mPatientHealthInfo;
	}

	public String getmPatientID() {
		return mPatientID;
	}

	public void setmPatientID(String mPatientID) {
		this.mPatientID = mPatientID;
	}

	public String getmPatientName() {
		return mPatientName;
	}

	public void setmPatientName(String mPatientName) {
		this.mPatientName = mPatientName;
	}

	public String getmHighBPRate() {
		return mHighBPRate;
	}

	public void setmHighBPRate(String mHighBPRate) {
		this.mHighBPRate = mHighBPRate;
	}

	public String getmLowBPRate() {
		return mLowBPRate;
	}

	public void setmLowBPRate(String mLowBPRate) {
		this.mLowBPRate = mLowBPRate;
	}

	public String getmPulse() {
		return mPulse;
	}

	public void setmPulse(String mPulse) {
		this.mPulse = mPulse;
	}

	public String getmSugarData() {
		return mSugarData;
	}

	public void setmSugarData(String mSugarData) {
		this.mSugarData = mSugarData;
	}

	public String getmReadingTimeStamp() {
		return mReadingTimeStamp;
	}

	public void setmReadingTimeStamp(String mReadingTimeStamp) {
		this.mReadingTimeStamp = mReadingTimeStamp;
	}

	public String getmReadingDate() {
		return mReadingDate;
	}

	public void setmReadingDate(String mReadingDate) {
		this.mReadingDate = mReadingDate;
	}

	public HealthDeviceInfo getmPatientDeviceInfo() {
		return mPatientDeviceInfo;
	}

	public void setmPatientDeviceInfo(HealthDeviceInfo mPatientDeviceInfo) {
		this.mPatientDeviceInfo = mPatientDeviceInfo;
	}

	public Map<String, HealthDataStorage> getmHealthDataMap() {
		return mHealthDataMap;
	}

	public void setmHealthDataMap(Map<String, HealthDataStorage> mHealthDataMap) {
		this.mHealthDataMap = mHealthDataMap;
	}

	public void setPatientReadingList(List<HashMap<String, String>> list) {
		mPatientReadingList = list;
	}

	public List<HashMap<String, String>> getPatientReadingList() {
		return mPatientReadingList;
	}

	public void setBPReadingList(List<HashMap<String, String>> list) {
		mBPReadingList = list;
	}

	public List<HashMap<String, String>> getBPReadingList() {
		return mBPReadingList;
	}

	public void setBSReadingList(List<HashMap<String, String>> list) {
		mBSReadingList = list;
	}

	public List<HashMap<String, String>> getBSReadingList() {
		return mBSReadingList;
	}

	/**
	 * Named in the getm/setm style rather than the get/set ReadingList style of the other lists,
	 * but it works the same way.
	 */
	public List<HashMap<String, String>> getmTemperatureReading() {
		return mTemperatureReading;
	}

	public void setmTemperatureReading(List<HashMap<String, String>> mTemperatureReading) {
		this.mTemperatureReading = mTemperatureReading;
	}

	public void setWeightReadingList(List<HashMap<String, String>> list) {
		mWeightReadingList = list;
	}

	public List<HashMap<String, String>> getWeightReadingList() {
		return mWeightReadingList;
	}

}
