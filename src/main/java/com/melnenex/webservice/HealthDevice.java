package com.melnenex.webservice;

/**
 * One entry of the getHealthDeviceList reply in the JAX-WS types. The app reads that reply
 * through SoapResponseParser into HealthDeviceInfo instead, so nothing here reads its fields.
 */
public class HealthDevice {

}
