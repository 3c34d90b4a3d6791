package com.melnenex.webservice;

/**
 * <p>
 * Java class for notifyBulkBloodParameterData complex type, the request
 * wrapper carrying the {@link BloodParameterBulkData}.
 * 
 */

public class NotifyBulkBloodParameterData {

	/**
	 * Request wrapper for notifyBulkBloodParameterData. The property name matches that operation's
	 * WebParam name, and the value may be null.
	 */
	protected BloodParameterBulkData bloodParameterBulkData;

	/**
	 * @return the bloodParameterBulkData
	 */
	public BloodParameterBulkData getBloodParameterBulkData() {
		return bloodParameterBulkData;
	}

	/**
	 * @param bloodParameterBulkData
	 *            the bloodParameterBulkData to set
	 */
	public void setBloodParameterBulkData(
			BloodParameterBulkData bloodParameterBulkData) {
		this.bloodParameterBulkData = bloodParameterBulkData;
	}

}
