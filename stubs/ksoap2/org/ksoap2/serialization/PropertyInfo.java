/*
 * Stand-in for the kSOAP2 class of the same name, written for this project from its callers:
 * the name and value of one child element of a SoapObject or KvmSerializable.
 */
package org.ksoap2.serialization;

public class PropertyInfo {

    public static final Class<?> OBJECT_CLASS = Object.class;
    public static final Class<?> STRING_CLASS = String.class;

    public String name;

    /** Accepted from callers; no xsi:type is written, so it is not read. */
    public Object type;

    /** Null or "" writes the element without a namespace. */
    String namespace;

    Object value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
