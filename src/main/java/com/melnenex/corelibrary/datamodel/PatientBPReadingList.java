/*
 * Shares one holder for blood pressure readings: a list of string-map rows, a single row map and a
 * HealthData object. Each is stored and returned by reference through its set_ and get_ methods.
 */
package com.melnenex.corelibrary.datamodel;

import com.melnenex.webservice.HealthData;

import java.util.HashMap;
import java.util.List;

public class PatientBPReadingList {

	private PatientBPReadingList() {

	}

	/**
	 * Made on the first getInstance call and reused after that; the fields stay null until they
	 * are set.
	 */
	private static PatientBPReadingList patientBPReadingList = null;

	public static PatientBPReadingList getInstance() {
		if (patientBPReadingList == null) {
			patientBPReadingList = new PatientBPReadingList();
		}

		return patientBPReadingList;
	}

	List<HashMap<String, String>> list = null;
	HashMap<String, String> singlereadingmap = null;
	HealthData healthdata;
	String patientID;
	String timeStamp;
	String deviceid;

	public void set_BPReadingList(List<HashMap<String, String>> list) {
		this.list = list;
	}

	public List<HashMap<String, String>> get_BPReadingList() {
		return this.list;
	}

	public void set_SingleBPReadingHashMap(HashMap<String, String> list) {
		singlereadingmap = list;
	}

	public HashMap<String, String> get_SingleBPReadingHashMap() {
		return this.singlereadingmap;
	}

	public void set_HealthData(HealthData healthdata) {
		this.healthdata = healthdata;
	}

	public HealthData get_HealthData() {
		return this.healthdata;
	}
}
