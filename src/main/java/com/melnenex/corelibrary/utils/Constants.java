/*
 * Holds the HTTP endpoint addresses for the server module. Every address after the first is built
 * by joining the domain, a slash, the module name and a script path.
 */
package com.melnenex.corelibrary.utils;

public class Constants {
	
	/*
	 * Endpoints
	 */
	
	public static final String DOMAIN_NAME_URL 		= "http://www.clinic-records.example";
	public static final String MODULE_NAME 			= "healthdbmanagementserver";
	/**
	 * For example, this becomes the domain followed by /healthdbmanagementserver/getconnect.php.
	 */
	public static final String SERVER_URL 			= DOMAIN_NAME_URL + "/" + MODULE_NAME + "/getconnect.php";
	public static final String SERVER_URL_NEW 		= DOMAIN_NAME_URL + "/" + MODULE_NAME + "/mobileappservice.php";
	public static final String HEALTH_DEVICE_LIST 	= DOMAIN_NAME_URL + "/" + MODULE_NAME + "/patientmgmt/patientdevicelist.php";
	public static final String PATIENT_LIST 		= DOMAIN_NAME_URL + "/" + MODULE_NAME + "/patientmgmt/patientlist.php";
	
}
