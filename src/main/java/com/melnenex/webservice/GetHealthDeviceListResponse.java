package com.melnenex.webservice;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java class for getHealthDeviceListResponse complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="getHealthDeviceListResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="return" type="{http://webservice.melnenex.com/}HealthDevice" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

public class GetHealthDeviceListResponse {

	/**
	 * The underscore avoids the Java keyword return while still mapping to the "return" element
	 * that holds the device list.
	 */
	protected List<HealthDevice> _return;

	/**
	 * Gets the value of the return property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the return property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getReturn().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link HealthDevice }
	 * 
	 * 
	 */
	public List<HealthDevice> getReturn() {
		// Created on first access, so callers always get a list. A response with no devices reads
		// as empty, and added items become part of this response.
		if (_return == null) {
			_return = new ArrayList<HealthDevice>();
		}
		return this._return;
	}

}
