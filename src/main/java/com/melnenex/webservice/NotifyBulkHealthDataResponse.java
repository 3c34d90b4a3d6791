package com.melnenex.webservice;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java class for notifyBulkHealthDataResponse complex type, holding the
 * returned list of {@link StatusNotification} entries.
 * 
 */

public class NotifyBulkHealthDataResponse {

	/**
	 * Holds the status list answering a bulk health submission. The underscore avoids the return
	 * keyword.
	 */
	protected List<StatusNotification> _return;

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
	 * {@link StatusNotification }
	 * 
	 * 
	 */
	public List<StatusNotification> getReturn() {
		// Lazy creation means getReturn never returns null, and additions to the returned list
		// stay in this response.
		if (_return == null) {
			_return = new ArrayList<StatusNotification>();
		}
		return this._return;
	}

}
