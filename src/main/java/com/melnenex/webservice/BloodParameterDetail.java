package com.melnenex.webservice;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java class for BloodParameterDetail complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="BloodParameterDetail">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="bloodParameter" type="{http://webservice.melnenex.com/}BloodParameter" minOccurs="0"/>
 *         &lt;element name="measuredUnitList" type="{http://webservice.melnenex.com/}Unit" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

public class BloodParameterDetail {

	/**
	 * Pairs one blood parameter with a list of units. bloodParameter is optional and may be null.
	 */
	protected BloodParameter bloodParameter;
	/**
	 * Created lazily by getMeasuredUnitList, which is why this property has no setter.
	 */
	protected List<Unit> measuredUnitList;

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
	 * Gets the value of the measuredUnitList property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the measuredUnitList property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getMeasuredUnitList().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Unit }
	 * 
	 * 
	 */
	public List<Unit> getMeasuredUnitList() {
		// The list is created on first access, so the getter never returns null. An element with
		// no units yields an empty list, and edits to the returned list change this object.
		if (measuredUnitList == null) {
			measuredUnitList = new ArrayList<Unit>();
		}
		return this.measuredUnitList;
	}

}
