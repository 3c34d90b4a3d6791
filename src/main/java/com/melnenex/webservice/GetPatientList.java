package com.melnenex.webservice;

/**
 * <p>
 * Java class for getPatientList complex type, the request wrapper carrying
 * the {@link imeiDetail} argument.
 * 
 */

public class GetPatientList {

	/**
	 * Carries the imeiDetail sent as the arg0 parameter of HealthDataService.getPatientList. It
	 * may be null.
	 */
	protected imeiDetail arg0;

	/**
	 * Gets the value of the arg0 property.
	 * 
	 * @return possible object is {@link imeiDetail }
	 * 
	 */
	public imeiDetail getArg0() {
		return arg0;
	}

	/**
	 * Sets the value of the arg0 property.
	 * 
	 * @param value
	 *            allowed object is {@link imeiDetail }
	 * 
	 */
	public void setArg0(imeiDetail value) {
		this.arg0 = value;
	}

}
