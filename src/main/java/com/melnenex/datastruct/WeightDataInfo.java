/*
 * Carries only the id that HealthDataStorage uses as the weight map key. Its setter is named
 * setmmWeightDataId.
 */
package com.melnenex.datastruct;

public class WeightDataInfo {
	private String mWeightDataId;

	public String getmWeightDataId() {
		return mWeightDataId;
	}

	public void setmmWeightDataId(String mWeightDataIds) {
		this.mWeightDataId = mWeightDataIds;
	}

}
