package com.melnenex.webservice;

import java.util.Date;

/**
 * <p>
 * Java class for BloodParameterData complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="BloodParameterData">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="patientId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="timeStamp" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="readingId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="measuredValue" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="bloodParameter" type="{http://webservice.melnenex.com/}BloodParameter" minOccurs="0"/>
 *         &lt;element name="measuredUnit" type="{http://webservice.melnenex.com/}Unit" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

public class BloodParameterData {

	/**
	 * Every element is optional in the schema, so any of these fields may be null, including the
	 * nested bloodParameter and measuredUnit.
	 */
	protected String patientId;
	/**
	 * timeStamp maps to xsd:dateTime. The setter keeps the given Date reference, so changing that
	 * Date afterwards also changes this record.
	 */
	protected Date timeStamp;
	protected String readingId;
	/**
	 * The measurement is held as a String, not a number, so no numeric format or range is enforced
	 * here.
	 */
	protected String measuredValue;
	/**
	 * bloodParameter names what was measured and measuredUnit the unit of the value. They are set
	 * independently, and nothing here ties the unit to the parameter.
	 */
	protected BloodParameter bloodParameter;
	protected Unit measuredUnit;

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
	 * Gets the value of the timeStamp property.
	 * 
	 * @return possible object is {@link Date }
	 * 
	 */
	public Date getTimeStamp() {
		return timeStamp;
	}

	/**
	 * Sets the value of the timeStamp property.
	 * 
	 * @param value
	 *            allowed object is {@link Date }
	 * 
	 */
	public void setTimeStamp(Date value) {
		this.timeStamp = value;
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
	 * Gets the value of the measuredValue property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMeasuredValue() {
		return measuredValue;
	}

	/**
	 * Sets the value of the measuredValue property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMeasuredValue(String value) {
		this.measuredValue = value;
	}

	/**
	 * Gets the value of the bloodParameter property.
	 * 
	 * @return possible object is {@link BloodParameter }
	 * 
	 */
	public BloodParameter getBloodParameter() {
		return bloodParameter;
	}

	/**
	 * Sets the value of the bloodParameter property.
	 * 
	 * @param value
	 *            allowed object is {@link BloodParameter }
	 * 
	 */
	public void setBloodParameter(BloodParameter value) {
		this.bloodParameter = value;
	}

	/**
	 * Gets the value of the measuredUnit property.
	 * 
	 * @return possible object is {@link Unit }
	 * 
	 */
	public Unit getMeasuredUnit() {
		return measuredUnit;
	}

	/**
	 * Sets the value of the measuredUnit property.
	 * 
	 * @param value
	 *            allowed object is {@link Unit }
	 * 
	 */
	public void setMeasuredUnit(Unit value) {
		this.measuredUnit = value;
	}

}
