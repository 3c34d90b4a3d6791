package com.melnenex.corelibrary.soapparser;

/**
 * This class hold the Labels (SOAP ID ) given by client for SOAP Parsing 
 */
public class PropertyInfo {
	/**
	 * Class to hold the Lable Id given by client for Patient Info
	 *
	 */
	public static class PatientProprtyInfo {
		/**
		 * Values must match the server's SOAP element names exactly, case included. The parser
		 * looks each field up by this name.
		 */
		public static final String PATIENT_ID="patientId";
		public static final String FATHER_NAME="fatherName";
		public static final String DATE_OF_BIRTH="dateOfBirth";
		public static final String LAST_NAME="lastName";
		public static final String FIRSTNAME="firstName";
		public static final String GENDER="gender";
		public static final String MIDDLE_NAME ="middleName";
	}
	
	/**
	 * Class to hold the Lable Id given by client for Health Device
	 *
	 */
	public static class HealthDevicePropertyInfo {
		/**
		 * The parser stores the value under deviceId as the device's MAC address.
		 */
		public static final String HEALTH_DEVICE_ID="deviceId";
		public static final String HEALTH_DEVICE_NAME="deviceName";
	}
	
	/**
	 * Class to hold the Lable Id given by client for Patient Identification
	 *
	 */
	public static class PatientIdentification {
		public static final String IMEI_NO="imeiNumber";
	}
	
	/**
	 * Class to hold the Lable Id given by client for Patient Vitals
	 *
	 */
	public static class HealthDataPropertyInfo {
		/**
		 * PATIENT_ID and DEVICEID repeat names found in other holders. The reading status parsers
		 * read both from here.
		 */
		public static final String READINGID="readingId";
		public static final String DEVICE_DATA="deviceData";
		public static final String DEVICEID="deviceId";
		public static final String PATIENT_ID="patientId";
		public static final String TIMESTAMP="timeStamp";
	}

	/**
	 * Class to hold the Lable Id given by client for Patient Status Notification parsing
	 *
	 */
	public static class StatusNotificationPropertyInfo {
		/**
		 * status is read as text and passed to Boolean.parseBoolean. Anything other than "true" in
		 * any case, "1" included, counts as false.
		 */
		public static final String STATUS="status";
		public static final String ERRORCODE="errorCode";
	}
	
	/**
	 * Class to hold the Lable Id given by client for Parsing Bloodpressure Reading
	 */
	public static class BloodPressureReadingPropertyInfo {
		/**
		 * Unlike the other labels, these begin with a capital letter. Keep the case the server
		 * sends.
		 */
		public static final String DIASTOLIC_BP="DiastolicBP";
		public static final String PULSE="Pulse";
		public static final String SYSTOLIC_BP="SystolicBP";
	}
	
	/**
	 * Class to hold the Lable Id given by client for Parsing Blood Glucose Reading
	 */
	public static class BloodSugurReadingPropertyInfo {
		public static final String BS_READING="BSReading";
		public static final String BS_READING_TYPE="BSReadingType";
	}
	/**
	 * Class to hold the Lable Id given by client for Parsing Temperature Reading
	 */
	public static class TemperatureReadingPropertyInfo {
		public static final String TEMPERATURE="Temperature";
		public static final String TEMPERATURE_UNIT="TemperatureUnit";
	}
	/**
	 * Class to hold the Lable Id given by client for Parsing Weight Reading
	 */
	public static class WeightReadingPropertyInfo {
		public static final String WEIGHT="Weight";
		public static final String WEIGHT_UNIT="WeightUnit";
	}
}
