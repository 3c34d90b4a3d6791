/*
 * Pairs a blood parameter ID with its name; both start as empty strings.
 */
package com.melnenex.corelibrary.datamodel;

public class BloodParameterInfo {

	// ****** Data Members ****************
	private String bloodParameterId = "";
	private String bloodParameterName = "";

	// ********* PUBLIC ACCESSOR METHODS *********************************
	public String getBloodParameterId() {
		return bloodParameterId;
	}

	public void setBloodParameterId(String bloodParameterId) {
		this.bloodParameterId = bloodParameterId;
	}

	public String getBloodParameterName() {
		return bloodParameterName;
	}

	public void setBloodParameterName(String bloodParameterName) {
		this.bloodParameterName = bloodParameterName;
	}

	/**
	 * Returns only the name, so anything that calls toString, including string concatenation,
	 * shows the name and never the ID.
	 */
	@Override
	public String toString() {
		return bloodParameterName;
	}

}
