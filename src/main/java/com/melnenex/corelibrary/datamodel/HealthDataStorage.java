/*
 * Collects health records in three maps: blood pressure keyed by patient ID, and sugar and weight
 * keyed by their own data IDs. It also holds a separate string map. Each map stays null until its
 * first add or set, so the getters can return null. The add methods create their map on demand and
 * ignore null records. cleanHealthData empties and drops the three record maps, and the next add
 * then starts a fresh map.
 */
package com.melnenex.corelibrary.datamodel;

import java.util.HashMap;
import java.util.Map;

public class HealthDataStorage {

	private Map<String, String> mBPDataMapTmp = null;
	private Map<String, BPDataInfo> mBPDataMap = null;
	private Map<String, SugarDataInfo> mSugarDataMap = null;
	private Map<String, WeightDataInfo> mWeightDataMap = null;

	public Map<String, String> getmBPDataMapTmp() {
		return mBPDataMapTmp;
	}

	/**
	 * The map passed in replaces the field, so afterwards the field is exactly the caller's map,
	 * or null if null was passed.
	 */
	public void setmBPDataMapTmp(Map<String, String> mBPDataMapTmp) {
		if (this.mBPDataMapTmp == null) {
			this.mBPDataMapTmp = new HashMap<String, String>();
		}
		this.mBPDataMapTmp = mBPDataMapTmp;
	}

	public void addBPDataInfo(BPDataInfo bpDataInfo) {

		if (bpDataInfo != null) {
			if (mBPDataMap == null) {
				mBPDataMap = new HashMap<String, BPDataInfo>();
			}
			// A later record with the same patient ID replaces the earlier one. A null ID is
			// accepted as HashMap's single null key.
			mBPDataMap.put(bpDataInfo.getmPatientId(), bpDataInfo);
		}
	}

	public void addSugarDataInfo(SugarDataInfo sugarDataInfo) {
		if (sugarDataInfo != null) {
			if (mSugarDataMap == null) {
				mSugarDataMap = new HashMap<String, SugarDataInfo>();

			}
			mSugarDataMap.put(sugarDataInfo.getmSugarDataId(), sugarDataInfo);
		}
	}

	public void addWeightDataInfo(WeightDataInfo weightDataInfo) {
		if (weightDataInfo != null) {
			if (mWeightDataMap == null) {
				mWeightDataMap = new HashMap<String, WeightDataInfo>();
			}
			mWeightDataMap.put(weightDataInfo.getmWeightDataId(), weightDataInfo);
		}

	}

	public Map<String, BPDataInfo> getmBPDataMap() {
		return mBPDataMap;
	}

	/**
	 * Stores the caller's own map, so cleanHealthData will also empty that map for the caller.
	 */
	public void setmBPDataMap(HashMap<String, BPDataInfo> mBPDataMap) {
		this.mBPDataMap = mBPDataMap;
	}

	public Map<String, SugarDataInfo> getmSugarDataMap() {
		return mSugarDataMap;
	}

	public void setmSugarDataMap(HashMap<String, SugarDataInfo> mSugarDataMap) {
		this.mSugarDataMap = mSugarDataMap;
	}

	public Map<String, WeightDataInfo> getmWeightDataMap() {
		return mWeightDataMap;
	}

	public void setmWeightDataMap(HashMap<String, WeightDataInfo> mWeightDataMap) {
		this.mWeightDataMap = mWeightDataMap;
	}

	/**
	 * mBPDataMapTmp is left untouched.
	 */
	public void cleanHealthData() {
		if (mBPDataMap != null) {
			mBPDataMap.clear();
			mBPDataMap = null;
		}
		if (mSugarDataMap != null) {
			mSugarDataMap.clear();
			mSugarDataMap = null;
		}
		if (mWeightDataMap != null) {
			mWeightDataMap.clear();
			mWeightDataMap = null;
		}
	}

}
