package com.melnenex.datastruct;

/**
 * Fields start as empty strings, so the getters return "" rather than null until set. The setters
 * store null as given, after which the getters return null.
 */
public class PatientWithBloodParameterNotAssociatedInfo {
	private String mPatientName = "";
	private String mFatherName = "";
	private String mNotAssociatedBloodParameters = "";

	/**
	 * @return the mPatientName
	 */
	public String getmPatientName() {
		return mPatientName;
	}
	/**
	 * @param mName the mPatientName to set
	 */
	public void setmPatientName(String mName) {
		this.mPatientName = mName;
	}
	/**
	 * @return the mFatherName
	 */
	public String getmFatherName() {
		return mFatherName;
	}
	/**
	 * @param mFatherName the mFatherName to set
	 */
	public void setmFatherName(String mFatherName) {
		this.mFatherName = mFatherName;
	}
	/**
	 * @return the mNotAssociatedBloodParameters
	 */
	public String getmNotAssociatedBloodParameters() {
		return mNotAssociatedBloodParameters;
	}
	/**
	 * @param mNotAssociatedBloodParameters the mNotAssociatedBloodParameters to set
	 */
	public void setmNotAssociatedBloodParameters(
			String mNotAssociatedBloodParameters) {
		this.mNotAssociatedBloodParameters = mNotAssociatedBloodParameters;
	}
	
}
