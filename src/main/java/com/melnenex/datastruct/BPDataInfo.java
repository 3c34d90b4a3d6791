/*
 * Mutable holder for one blood-pressure reading. It keeps patient, device, pressure, pulse, sugar
 * and reading time values, all as strings. Fields start null, and nothing is validated or parsed.
 * HealthDataStorage keys its blood-pressure map by the value from getmPatinetId.
 */
package com.melnenex.datastruct;

public class BPDataInfo {
	private String mPatientId;
	private String mHighBP;
	private String mHealtDeviceId;
	public String getmHealtDeviceId() {
		return mHealtDeviceId;
	}

	public void setmHealtDeviceId(String mHealtDeviceId) {
		this.mHealtDeviceId = mHealtDeviceId;
	}

	private String mPatientName;
	private String mLowBP;
	private String mPulse;
	private String mSugar;
	private String mReadingTime;
	private String mReadingDate;

	
	

	/**
	 * Paired with setmPatientId. HealthDataStorage.addBPDataInfo calls this to get its map key, so
	 * a null id is stored under the null key and readings with equal ids replace each other.
	 */
	public String getmPatinetId() {
		return mPatientId;
	}

	public void setmPatientId(String mBPPatientId) {
		this.mPatientId = mBPPatientId;
	}
	
	public String getmPatientName() {
		return mPatientName;
	}
	
	public void setmPatientName(String mPatientName) {
		this.mPatientName = mPatientName;
	}

	public String getmHighBP() {
		return mHighBP;
	}

	public void setmHighBP(String mHighBP) {
		this.mHighBP = mHighBP;
	}

	public String getmLowBP() {
		return mLowBP;
	}

	public void setmLowBP(String mLowBP) {
		this.mLowBP = mLowBP;
	}

	public String getmPulse() {
		return mPulse;
	}

	public void setmPulse(String mPulse) {
		this.mPulse = mPulse;
	}

	public String getmSugar() {
		return mSugar;
	}

	public void setmSugar(String mSugar) {
		this.mSugar = mSugar;
	}
	
	public String getmReadingTime() {
		return mReadingTime;
	}

	public void setmReadingTime(String mReadingTime) {
		this.mReadingTime = mReadingTime;
	}

	public String getmReadingDate() {
		return mReadingDate;
	}

	public void setmReadingDate(String mReadingDate) {
		this.mReadingDate = mReadingDate;
	}

}
