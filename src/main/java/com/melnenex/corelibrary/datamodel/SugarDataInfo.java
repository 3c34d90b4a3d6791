package com.melnenex.corelibrary.datamodel;

/**
 * Holds one sugar data id string; it is null until setmSugarDataId is called.
 */
public class SugarDataInfo {
	
	private String mSugarDataId;
	
	/**
	 * @return the mSugarDataId
	 */
	public String getmSugarDataId() {
		return mSugarDataId;
	}

	/**
	 * @param mSugarDataId the mSugarDataId to set
	 */
	public void setmSugarDataId(String mSugarDataId) {
		this.mSugarDataId = mSugarDataId;
	}	
}
