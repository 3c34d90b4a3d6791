// Stand-in for the vendor BLE device SDK's weight reading, written for this project: the values the
// app reads and writes. The weight is in kg as the scale sends it; the unit ("kg" or "lb") is the
// one selected on the scale. The log-only getters return 0 or null; the stand-in sends no such
// values.
package com.lifesense.ble.bean;

public class WeightData_A2 {

	private double weight;
	private String deviceSelectedUnit;
	/** "yyyy-MM-dd HH:mm:ss" */
	private String date;

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public String getDeviceSelectedUnit() {
		return deviceSelectedUnit;
	}

	public void setDeviceSelectedUnit(String deviceSelectedUnit) {
		this.deviceSelectedUnit = deviceSelectedUnit;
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

	public int getUserNo() {
		return 0;
	}

	public double getPbf() {
		return 0;
	}

	public double getResistance_1() {
		return 0;
	}

	public double getResistance_2() {
		return 0;
	}
}
