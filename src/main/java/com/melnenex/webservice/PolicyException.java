package com.melnenex.webservice;

/**
 * Declared by the HealthDataService operations. Nothing in the app throws or catches it.
 */
public class PolicyException extends Exception {

}
