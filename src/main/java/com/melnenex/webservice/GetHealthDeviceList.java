package com.melnenex.webservice;

/**
 * <p>
 * Java class for getHealthDeviceList complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="getHealthDeviceList">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="arg0" type="{http://webservice.melnenex.com/}imeiDetail" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

public class GetHealthDeviceList {

	/**
	 * Request argument for getHealthDeviceList. Its name arg0 matches the WebParam name used for
	 * that operation in HealthDataService.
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
