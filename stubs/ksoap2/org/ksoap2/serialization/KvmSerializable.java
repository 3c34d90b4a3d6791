/*
 * Stand-in for the kSOAP2 interface of the same name, written for this project from its callers:
 * a bean that SoapSerializationEnvelope writes property by property.
 */
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {

    Object getProperty(int index);

    int getPropertyCount();

    /** Fills in info.name (the element name) for the property at index. */
    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);

    void setProperty(int index, Object value);
}
