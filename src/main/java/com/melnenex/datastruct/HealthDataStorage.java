/*
 * Collects health readings in three maps keyed by id: blood pressure by patient id, and sugar and
 * weight by their own data ids. The add methods ignore null input, create their map on first use
 * and replace any entry with the same key. Getters return the live map, or null before anything
 * has been added. cleanHealthData empties and drops all three maps, so the next add starts fresh.
 */
package com.melnenex.datastruct;

import java.util.HashMap;
import java.util.Map;

public class HealthDataStorage {
	
	/**
	 * This separate string map is set only through setmBPDataMapTmp, and cleanHealthData does not
	 * touch it.
	 */
	private Map<String, String> mBPDataMapTmp = null;
	private Map<String, BPDataInfo> mBPDataMap = null;
	private Map<String, SugarDataInfo> mSugarDataMap = null;
	private Map<String, WeightDataInfo> mWeightDataMap = null;
	
	public HealthDataStorage() {
		
	}
	
	public Map<String, String> getmBPDataMapTmp() {
		return mBPDataMapTmp;
	}

	public void setmBPDataMapTmp(Map<String, String> mBPDataMapTmp) {
		if(this.mBPDataMapTmp == null) {
			this.mBPDataMapTmp = new HashMap<String, String>();
		}
		this.mBPDataMapTmp = mBPDataMapTmp;
	}
	
	public void addBPDataInfo(BPDataInfo bpDataInfo) {
		if(bpDataInfo != null) {
			if(mBPDataMap == null) {
				mBPDataMap = new HashMap<String, BPDataInfo>();
			}
			mBPDataMap.put(bpDataInfo.getmPatinetId(), bpDataInfo);
		}
	}
	
	public void addSugarDataInfo(SugarDataInfo sugarDataInfo) {
		if(sugarDataInfo != null) {
			if(mSugarDataMap == null) {
				mSugarDataMap = new HashMap<String, SugarDataInfo>();
			}
			mSugarDataMap.put(sugarDataInfo.getmSugarDataId(), sugarDataInfo);
		}
	}
	
	public void addWeightDataInfo(WeightDataInfo weightDataInfo) {
		if(weightDataInfo != null) {
			if(mWeightDataMap == null) {
				mWeightDataMap = new HashMap<String, WeightDataInfo>();
			}
			mWeightDataMap.put(weightDataInfo.getmWeightDataId(), weightDataInfo);
		}
	}
		
	public Map<String, BPDataInfo> getmBPDataMap() {
		return mBPDataMap;
	}
	
	/**
	 * Stores the caller's map itself, so later adds write into it and cleanHealthData clears it.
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
	
	public Map<String, WeightDataInfo> getmWeightDataMap()
	{
		return mWeightDataMap;
	}

	public void setmWeightDataMap(HashMap<String, WeightDataInfo> mWeightDataMap) {
		this.mWeightDataMap = mWeightDataMap;
	}
	
	/**
	 * Clearing before nulling also empties any map that was handed in through a setter or is still
	 * held by a caller of a getter.
	 */
	public void cleanHealthData() {
		if(mBPDataMap != null) {
			mBPDataMap.clear();
			mBPDataMap = null;
		}
		
		if(mSugarDataMap != null) {
			mSugarDataMap.clear();
			mSugarDataMap = null;
		}
		
		if(mWeightDataMap != null) {
			mWeightDataMap.clear();
			mWeightDataMap = null;
		}
	}

}
