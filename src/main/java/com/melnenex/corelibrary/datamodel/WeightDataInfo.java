package com.melnenex.corelibrary.datamodel;

/**
 * Holds one weight data id; the setter is spelled setmmWeightDataId, so callers must use that
 * name.
 */
public class WeightDataInfo {
	
	private String mWeightDataId;
	
	/**
	 * @return the mWeightDataId
	 */
	public String getmWeightDataId() {
		return mWeightDataId;
	}

	/**
	 * @param mWeightDataId the mWeightDataId to set
	 */
	public void setmmWeightDataId(String mWeightDataId) {
		this.mWeightDataId = mWeightDataId;
	}
	

}
