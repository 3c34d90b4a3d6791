package com.melnenex.webservice;

/**
 * Service fault bean, created only by ObjectFactory. Not org.ksoap2.SoapFault, which is what a
 * fault reply becomes in the app.
 */
public class Fault {

}
