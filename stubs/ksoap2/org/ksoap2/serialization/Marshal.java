/*
 * Stand-in for the kSOAP2 interface of the same name, written for this project: turns values of
 * one registered class into element text (see SoapSerializationEnvelope.addMapping).
 */
package org.ksoap2.serialization;

public interface Marshal {

    String writeInstance(Object value);
}
