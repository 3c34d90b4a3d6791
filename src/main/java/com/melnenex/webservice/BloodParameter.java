package com.melnenex.webservice;

/**
 * <p>
 * Java class for BloodParameter complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="BloodParameter">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="parameterId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="parameterName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
public class BloodParameter {
	/**
	 * parameterId is a primitive long, so it reads 0 when never set and can never be null.
	 * parameterName stays null until it is set.
	 */
	protected long parameterId;
	protected String parameterName;

	/**
	 * Gets the value of the parameterId property.
	 * 
	 */
	public long getParameterId() {
		// Returns 0 for an instance whose id was never assigned.
		return parameterId;
	}

	/**
	 * Sets the value of the parameterId property.
	 * 
	 */
	public void setParameterId(long value) {
		this.parameterId = value;
	}

	/**
	 * Gets the value of the parameterName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getParameterName() {
		return parameterName;
	}

	/**
	 * Sets the value of the parameterName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setParameterName(String value) {
		this.parameterName = value;
	}

}
