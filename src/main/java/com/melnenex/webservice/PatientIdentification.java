package com.melnenex.webservice;

/**
 * <p>
 * Java class for PatientIdentification complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="PatientIdentification">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="imeiNumber" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

public class PatientIdentification {

	/**
	 * Same single imeiNumber shape as imeiDetail but without the KSOAP property methods. It may be
	 * null because the element is optional.
	 */
	protected String imeiNumber;

	/**
	 * Gets the value of the imeiNumber property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getImeiNumber() {
		return imeiNumber;
	}

	/**
	 * Sets the value of the imeiNumber property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setImeiNumber(String value) {
		this.imeiNumber = value;
	}

}
