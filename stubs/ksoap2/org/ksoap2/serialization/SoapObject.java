/*
 * Stand-in for the kSOAP2 class of the same name, written for this project from its callers:
 * an element with ordered, named children, used both for requests and for parsed replies.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    final String namespace;
    final String name;

    /** Children in insertion order; nested SoapObjects are kept here too. */
    final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public void addProperty(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.name = name;
        info.value = value;
        properties.add(info);
    }

    public void addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
    }

    /** Adds soapObject as a child element named by its own name and namespace. */
    public void addSoapObject(SoapObject soapObject) {
        PropertyInfo info = new PropertyInfo();
        info.name = soapObject.name;
        info.namespace = soapObject.namespace;
        info.value = soapObject;
        properties.add(info);
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Object getProperty(int index) {
        return properties.get(index).value;
    }

    /** The first child with this local name. */
    public Object getProperty(String name) {
        for (PropertyInfo info : properties) {
            if (name.equals(info.name)) {
                return info.value;
            }
        }
        throw new RuntimeException("illegal property: " + name);
    }

    /** name{child=value; ...}; a parsed empty element gives "anyType{}". */
    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(name).append('{');
        for (PropertyInfo info : properties) {
            out.append(info.name).append('=').append(info.value).append("; ");
        }
        return out.append('}').toString();
    }
}
