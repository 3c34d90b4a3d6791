// Stand-in for the vendor BLE device SDK's blood pressure reading, written for this project: the
// values the app reads and writes. The log-only getters return 0 or null; the stand-in sends no
// such values.
package com.lifesense.ble.bean;

public class BloodPressureData {

	private float systolic;
	private float diastolic;
	private float pulseRate;
	/** "yyyy-MM-dd HH:mm:ss" */
	private String date;

	public float getSystolic() {
		return systolic;
	}

	public void setSystolic(float systolic) {
		this.systolic = systolic;
	}

	public float getDiastolic() {
		return diastolic;
	}

	public void setDiastolic(float diastolic) {
		this.diastolic = diastolic;
	}

	public float getPulseRate() {
		return pulseRate;
	}

	public void setPulseRate(float pulseRate) {
		this.pulseRate = pulseRate;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDeviceId() {
		return null;
	}

	public int getUserId() {
		return 0;
	}

	public float getMeanArterialPressure() {
		return 0;
	}

	public String getDeviceSelectedUnit() {
		return null;
	}

	public int getBattery() {
		return 0;
	}
}
