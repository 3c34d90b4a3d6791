package com.melnenex.webservice;

public class NotifyBulkHealthData {

	/**
	 * Request wrapper field. Its name matches the healthBulkData WebParam of notifyBulkHealthData.
	 */
	protected HealthBulkData healthBulkData;

	/**
	 * Gets the value of the healthBulkData property.
	 * 
	 * @return possible object is {@link HealthBulkData }
	 * 
	 */
	public HealthBulkData getHealthBulkData() {
		return healthBulkData;
	}

	/**
	 * Sets the value of the healthBulkData property.
	 * 
	 * @param value
	 *            allowed object is {@link HealthBulkData }
	 * 
	 */
	public void setHealthBulkData(HealthBulkData value) {
		this.healthBulkData = value;
	}

}
