/*
 * Shares one holder for blood sugar readings, made up of a list of string-map rows and a single
 * row map, reached through getInstance. The private constructor blocks other instances, and both
 * fields start null.
 */
package com.melnenex.corelibrary.datamodel;

import java.util.HashMap;
import java.util.List;

public class PatientBSReadingList {
	private static PatientBSReadingList patientBSReadingList = null;

	public static PatientBSReadingList getInstance() {
		if (patientBSReadingList == null) {
			patientBSReadingList = new PatientBSReadingList();
		}

		return patientBSReadingList;
	}

	private PatientBSReadingList() {

	}

	List<HashMap<String, String>> list = null;

	public void set_BSReadingList(List<HashMap<String, String>> list) {
		this.list = list;
	}

	public List<HashMap<String, String>> get_BSReadingList() {
		return this.list;
	}

	HashMap<String, String> singlelist = null;

	public void set_SingleBSReadingMap(HashMap<String, String> list) {
		singlelist = list;
	}

	public HashMap<String, String> get_SingleBSReadingMap() {
		return this.singlelist;
	}
}
