package com.melnenex.webservice;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java class for BloodParameterBulkData complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="BloodParameterBulkData">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="bloodParameterDataList" type="{http://webservice.melnenex.com/}BloodParameterData" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

public class BloodParameterBulkData {

	/**
	 * Left null until first read. The getter creates it, so there is no setter and callers add
	 * items to the returned list.
	 */
	protected List<BloodParameterData> bloodParameterDataList;

	/**
	 * Gets the value of the bloodParameterDataList property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the bloodParameterDataList property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getBloodParameterDataList().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link BloodParameterData }
	 * 
	 * 
	 */
	public List<BloodParameterData> getBloodParameterDataList() {
		// Creating the list on demand means this getter never returns null. An absent list reads
		// as an empty ArrayList, and later changes go straight into this object.
		if (bloodParameterDataList == null) {
			bloodParameterDataList = new ArrayList<BloodParameterData>();
		}
		return this.bloodParameterDataList;
	}

}
