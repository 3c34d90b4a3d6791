/*
 * Holds one shared object, created lazily, that parks temperature readings as string maps. It
 * keeps a whole list and a single map, and each setter stores the reference it is given, which the
 * matching getter returns unchanged and unchecked.
 */
package com.melnenex.corelibrary.datamodel;

import java.util.HashMap;
import java.util.List;

public class PatientTemperatureReadingList {
	
	private static PatientTemperatureReadingList patientTemperatureReadingList = null;
	
	List<HashMap<String,String>> list = null;
	
	HashMap<String, String> singlelist = null;
	
	private PatientTemperatureReadingList() {
		
	}
	
	/**
	 * The first call creates the object and every later call returns that same one, so all callers
	 * share one list slot and one map slot.
	 */
	public static PatientTemperatureReadingList getInstance() {
		if (patientTemperatureReadingList == null) {
			patientTemperatureReadingList = new PatientTemperatureReadingList();
		}
		return patientTemperatureReadingList;
	}
	
	public void set_TemperaturReadingList(List<HashMap<String,String>> list) {
		this.list = list;
	}
	
	public List<HashMap<String,String>> get_TemperatureReadingList() {
		return this.list;
	}
	
	public void set_SingleTemperaturReadingList(HashMap<String, String> list) {
		this.singlelist = list;
	}
	
	public HashMap<String, String> get_SingleTemperatureReadingList() {
		return singlelist;
	}

}
