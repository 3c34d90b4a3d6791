package com.melnenex.webservice;

public class NotifyHealthData {

	/**
	 * Request wrapper for notifyHealthData. arg0 matches that operation's WebParam name.
	 */
	protected HealthData arg0;

	/**
	 * Gets the value of the arg0 property.
	 * 
	 * @return possible object is {@link HealthData }
	 * 
	 */
	public HealthData getArg0() {
		return arg0;
	}

	/**
	 * Sets the value of the arg0 property.
	 * 
	 * @param value
	 *            allowed object is {@link HealthData }
	 * 
	 */
	public void setArg0(HealthData value) {
		this.arg0 = value;
	}

}
