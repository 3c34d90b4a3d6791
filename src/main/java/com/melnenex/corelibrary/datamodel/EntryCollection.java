/*
 * Subclasses HealthData.DeviceData.Entry in this package and adds no members of its own.
 */
package com.melnenex.corelibrary.datamodel;

import com.melnenex.webservice.HealthData;

public class EntryCollection extends HealthData.DeviceData.Entry {

}
