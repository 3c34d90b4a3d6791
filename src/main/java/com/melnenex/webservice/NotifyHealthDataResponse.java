package com.melnenex.webservice;

/**
 * <p>
 * Java class for notifyHealthDataResponse complex type; it carries no content.
 * 
 */

public class NotifyHealthDataResponse {

}
