package com.melnenex.webservice;

public class StatusNotification {
	/**
	 * Result entry returned by the bulk notify operations. The string fields may all be null,
	 * while status is a primitive.
	 */
	protected String deviceId;
	protected String errorCode;
	protected String patientId;
	protected String readingId;
	/**
	 * status defaults to false when never set, so an unset status cannot be told apart from an
	 * explicit false.
	 */
	protected boolean status;

	/**
	 * Gets the value of the patientId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPatientId() {
		return patientId;
	}

	/**
	 * Sets the value of the patientId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPatientId(String value) {
		this.patientId = value;
	}

	/**
	 * Gets the value of the deviceId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * Sets the value of the deviceId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDeviceId(String value) {
		this.deviceId = value;
	}

	/**
	 * Gets the value of the readingId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getReadingId() {
		return readingId;
	}

	/**
	 * Sets the value of the readingId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setReadingId(String value) {
		this.readingId = value;
	}

	/**
	 * Gets the value of the status property.
	 * 
	 */
	public boolean getStatus() {
		return status;
	}

	/**
	 * Sets the value of the status property.
	 * 
	 */
	public void setStatus(boolean value) {
		this.status = value;
	}

	/**
	 * errorCode is a free-form string, and this class defines no fixed set of values for it.
	 */
	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
