/*
 * Mirrors the temperature holder for weight readings: one lazily created shared object whose
 * setters store the given list or map reference as is, for the matching getters to return.
 */
package com.melnenex.corelibrary.datamodel;

import java.util.HashMap;
import java.util.List;

public class PatientWeightReadingList {

	private static PatientWeightReadingList patientWeightReadingList = null;
	
	List<HashMap<String,String>> list = null;
	
	HashMap<String, String> singlelist = null;
	
	private PatientWeightReadingList() {
		
	}
	
	/**
	 * Returns the same instance on every call after the first, so a list set by one caller is what
	 * any other caller gets back.
	 */
	public static PatientWeightReadingList getInstance() {
		if (patientWeightReadingList == null) {
			patientWeightReadingList = new PatientWeightReadingList();
		}
		return patientWeightReadingList;
	}
	
	public void set_WeightReadingList(List<HashMap<String,String>> list) {
		this.list = list;
	}
	
	public List<HashMap<String,String>> get_WeightReadingList() {
		return this.list;
	}
	
	public void set_SingleWeightReadingList(HashMap<String, String> list) {
		this.singlelist = list;
	}
	
	public HashMap<String, String> get_SingleWeightReadingList() {
		return singlelist;
	}
	
}
