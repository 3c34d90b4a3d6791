/*
 * Names used to build and read SOAP calls to the patient data web service. Each operation has a
 * method name and a response element name, which is the method name with Response appended. It
 * also has a SOAP action, which is NAMESPACE followed directly by the method name. The PROPERTY_
 * constants name request fields, and WEBSEVICEURL gives the service address.
 */
package com.melnenex.corelibrary.utils;

public class SoapVariableConstants {

	/**
	 * Each action URI equals NAMESPACE followed by its method name, as here with getPatientType,
	 * so when renaming an operation keep the action, method and response names in step.
	 */
	public static final String PATIENT_TYPE_SOAP_ACTION = "http://webservice.melnenex.com/getPatientType";
	public static final String GET_PATIENT_TYPE_RESPONSE = "getPatientTypeResponse";
	public static final String GET_PATIENT_TYPE_METHOD_NAME = "getPatientType";
	public static final String GET_PATIENT_LIST_RESPONSE = "getPatientListResponse";
	public static final String GET_PATIENT_LIST_METHOD_NAME = "getPatientList";
	public static final String GET_HEALTH_DEVICE_LIST_METHOD_NAME = "getHealthDeviceList";
	public static final String GET_HEALTH_DEVICE_LIST_RESPONSE = "getHealthDeviceListResponse";

	public static final String GET_BLOOD_PARAMETER_RESPONSE = "getBloodParameterResponse";
	public static final String GET_BLOOD_PARAMETER_METHOD_NAME = "getBloodParameter";

	public static final String NOTIFY_BLOOD_PARAMETER_DATA_METHOD_NAME = "notifyBulkBloodParameterData";
	public static final String NOTIFY_BLOOD_PARAMETER_DATA_RESPONSE = "notifyBulkBloodParameterDataResponse";

	/**
	 * These are plain element names, with no Response suffix and no matching action URI.
	 */
	public static final String HEALTH_DATA 				=	"healthData";
	public static final String HEALTH_DATA_LIST 		= 	"healthDataList";
	public static final String BLOOD_PARAMETER_DATA_LIST="bloodParameterDataList";

	public static final String PATIENT_LIST_SOAP_ACTION = "http://webservice.melnenex.com/getPatientList";
	public static final String NOTIFY_HEALTH_DATA_SOAP_ACTION = "http://webservice.melnenex.com/notifyHealthData";
	public static final String NOTIFY_BULK_HEALTH_DATA_SOAP_ACTION = "http://webservice.melnenex.com/notifyBulkHealthData";

	public static final String BLOOD_PARAMETER_SOAP_ACTION = "http://webservice.melnenex.com/getBloodParameter";

	public static final String NOTIFY_BULK_BLOOD_PARAMETER_DATA_SOAP_ACTION = "http://webservice.melnenex.com/notifyBulkBloodParameterData";

	public static final String HEALTH_DEVICE_LIST_SOAP_ACTION = "http://webservice.melnenex.com/getHealthDeviceList";

	public static final String PROPERTY_TIME_STAMP = "timeStamp";

	public static final String NOTIFY_BULK_HEALTH_DATA_METHOD_NAME = "notifyBulkHealthData";
	public static final String NOTIFY_BULK_HEALTH_DATA_RESPONSE = "notifyBulkHealthDataResponse";

	public static final String NOTIFY_HEALTH_DATA_METHOD_NAME = "notifyHealthData";
	public static final String NOTIFY_HEALTH_DATA_RESPONSE = "notifyHealthDataResponse";

	public static final String BLOOD_PRESSURE_METHOD_NAME = "";
	public static final String PATIENT_IDENTIFICATION_NO = "";


	public static final String IMEINO = "";

	/**
	 * This field is not final, so it can be reassigned at run time. The qualified forward
	 * reference to PART_WEBSERVICE_URL is legal and already resolved here because that field is a
	 * compile-time constant. The result is the host on port 8080 followed by
	 * /tmbService/patientDataService.
	 */
	public static String WEBSEVICEURL = "http://www.cardio-monitor.example:8080" + SoapVariableConstants.PART_WEBSERVICE_URL;

	public static final String PROPERTY_PATIENT_ID = "patientId";
	/**
	 * The wire name is imeiDetail even though the constant is called PATIENT_IDENTIFICATION_NO.
	 * PROPERTY_PATIENT_TYPE_IDENTIFICATION_NO is the one that maps to patientIdentification.
	 */
	public static final String PROPERTY_PATIENT_IDENTIFICATION_NO = "imeiDetail";
	public static final String PROPERTY_PATIENT_TYPE_IDENTIFICATION_NO = "patientIdentification";
	public static final String PART_WEBSERVICE_URL = "/tmbService/patientDataService";
	/**
	 * The trailing slash matters, because the action URIs above are this string with the method
	 * name appended directly.
	 */
	public static final String NAMESPACE = "http://webservice.melnenex.com/";
	/**
	 * Sets a cap of 3 on attempts to send health data.
	 */
	public static final int MAX_ATTEMPTS_FOR_SENDING_HEALTHDATA_TO_NETWORK = 3;
	public static final String PROPERTY_HEALTH_DEVICE_NAME = "deviceName";
	public static final String PROPERTY_HEALTH_DEVICE_ID = "deviceId";
	public static final String PROPERTY_DEVICE_DATA = "deviceData";
}
