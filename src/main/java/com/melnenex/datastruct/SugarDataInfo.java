/*
 * Carries only the id that HealthDataStorage uses as the sugar map key.
 */
package com.melnenex.datastruct;

public class SugarDataInfo {
	
	private String mSugarDataId;

	public String getmSugarDataId() {
		return mSugarDataId;
	}

	public void setmSugarDataId(String mSugarDataId) {
		this.mSugarDataId = mSugarDataId;
	}

}
