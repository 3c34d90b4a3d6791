/*
 * Keeps one shared set of configuration strings (user type, config status and app close status)
 * that mirror the columns of configurationInfoTable.
 */
package com.melnenex.corelibrary.datamodel;

public class ConfigurationInfo {

	// ************ DATA MEMBERS ****************************
	private static ConfigurationInfo mInstance = null;

	private String mUserType = "";
	private String mConfigStatus = "";
	private String mAppCloseStatus = "";

	// ********** PUBLIC ACCESSOR METHOD *******************
	public static ConfigurationInfo getInstance() {

		if (mInstance == null) {
			mInstance = new ConfigurationInfo();
		}

		return mInstance;
	}

	public String getmUserType() {
		return mUserType;
	}

	public void setmUserType(String mUserType) {
		this.mUserType = mUserType;
	}

	public String getmConfigStatus() {
		return mConfigStatus;
	}

	public void setmConfigStatus(String mConfigStatus) {
		this.mConfigStatus = mConfigStatus;
	}

	public String getmAppCloseStatus() {
		return mAppCloseStatus;
	}

	public void setmAppCloseStatus(String mAppCloseStatus) {
		this.mAppCloseStatus = mAppCloseStatus;
	}

}
