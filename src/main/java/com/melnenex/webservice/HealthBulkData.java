package com.melnenex.webservice;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * <p>
 * Java class for HealthBulkData complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="HealthBulkData">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="healthDataList" type="{http://webservice.melnenex.com/}HealthData" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

public class HealthBulkData implements KvmSerializable {

	protected List<HealthData> healthDataList;

	/**
	 * Gets the value of the healthDataList property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the healthDataList property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getHealthDataList().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link HealthData }
	 * 
	 * 
	 */
	public List<HealthData> getHealthDataList() {
		if (healthDataList == null) {
			healthDataList = new ArrayList<HealthData>();
		}
		return this.healthDataList;
	}

	/**
	 * This is the KSOAP property hook. There is one property, so every index yields the whole
	 * healthDataList, which is still null if getHealthDataList was never called.
	 */
	@Override
	public Object getProperty(int arg0) {

		return this.healthDataList;
	}

	@Override
	public int getPropertyCount() {

		// This count must stay in step with getProperty and getPropertyInfo, which describe only
		// healthDataList.
		return 1;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {

		// The property is typed as PropertyInfo.OBJECT_CLASS, and its name must match the schema
		// element healthDataList.
		info.type = PropertyInfo.OBJECT_CLASS;
		info.name = "healthDataList";
	}

	@Override
	public void setProperty(int index, Object value) {
		// Replaces the whole list with the given object for any index. A value that is not a List
		// throws ClassCastException.
		this.healthDataList = (List<HealthData>) value;

	}

}
