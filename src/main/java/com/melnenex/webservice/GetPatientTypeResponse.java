package com.melnenex.webservice;

/**
 * <p>
 * Java class for getPatientTypeResponse complex type, holding the returned
 * {@link PatientTypeEnum}.
 * 
 */

public class GetPatientTypeResponse {

	/**
	 * The underscore avoids the return keyword. The field is null when no value was set, which is
	 * distinct from PatientTypeEnum.NONE.
	 */
	protected PatientTypeEnum _return;

	/**
	 * Gets the value of the return property.
	 * 
	 * @return possible object is {@link PatientTypeEnum }
	 * 
	 */
	public PatientTypeEnum getReturn() {
		return _return;
	}

	/**
	 * Sets the value of the return property.
	 * 
	 * @param value
	 *            allowed object is {@link PatientTypeEnum }
	 * 
	 */
	public void setReturn(PatientTypeEnum value) {
		this._return = value;
	}

}
