package com.melnenex.webservice;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java class for getPatientListResponse complex type, holding the returned
 * list of {@link Patient} entries.
 * 
 */

public class GetPatientListResponse {

	protected List<Patient> _return;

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
	 * {@link Patient }
	 * 
	 * 
	 */
	public List<Patient> getReturn() {
		// Lazily created, so getReturn never yields null. No patients means an empty list, and
		// changes to that list alter this response.
		if (_return == null) {
			_return = new ArrayList<Patient>();
		}
		return this._return;
	}

}
