package com.melnenex.webservice;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java class for getBloodParameterResponse complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="getBloodParameterResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="return" type="{http://webservice.melnenex.com/}BloodParameterDetail" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

public class GetBloodParameterResponse {

	/**
	 * The leading underscore is there because return is a Java keyword. The field still backs the
	 * response element named "return".
	 */
	protected List<BloodParameterDetail> _return;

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
	 * {@link BloodParameterDetail }
	 * 
	 * 
	 */
	public List<BloodParameterDetail> getReturn() {
		// Lazy creation keeps getReturn from ever returning null, so an empty response reads as an
		// empty list.
		if (_return == null) {
			_return = new ArrayList<BloodParameterDetail>();
		}
		return this._return;
	}

}
