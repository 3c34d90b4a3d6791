package com.melnenex.webservice;

/**
 * <p>
 * Java class for getPatientType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="getPatientType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="imeiDetail" type="{http://webservice.melnenex.com/}PatientIdentification" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

public class GetPatientType {

	/**
	 * The property is named imeiDetail but typed PatientIdentification, while
	 * HealthDataService.getPatientType takes an imeiDetail argument. Both types hold a single
	 * imeiNumber string.
	 */
	protected PatientIdentification imeiDetail;

	/**
	 * Gets the value of the imeiDetail property.
	 * 
	 * @return possible object is {@link PatientIdentification }
	 * 
	 */
	public PatientIdentification getImeiDetail() {
		return imeiDetail;
	}

	/**
	 * Sets the value of the imeiDetail property.
	 * 
	 * @param value
	 *            allowed object is {@link PatientIdentification }
	 * 
	 */
	public void setImeiDetail(PatientIdentification value) {
		this.imeiDetail = value;
	}

}
