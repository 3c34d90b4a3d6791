package com.melnenex.webservice;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * <p>
 * Java class for imeiDetail, a KSOAP-serializable holder of a single
 * imeiNumber string property.
 * 
 */

public class imeiDetail implements KvmSerializable {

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

	@Override
	public Object getProperty(int arg0) {
		// There is only one property, so the index is not consulted and any index returns
		// imeiNumber, which may be null.
		return imeiNumber;
	}

	@Override
	public int getPropertyCount() {

		return 1;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		info.type = PropertyInfo.STRING_CLASS;
		info.name = "imeiNumber";
	}

	@Override
	public void setProperty(int index, Object value) {
		// Any index sets imeiNumber. A value that is not a String throws ClassCastException.
		this.imeiNumber = (String) value;

	}
}
