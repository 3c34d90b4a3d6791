package com.melnenex.utils;

/**
 * Bluetooth Constants
 * 
 */
public final class BTConstants {

	public static final String BS = "BS";
	public static final String BP = "BP";
	public static final String WT = "WT";
	public static final String TEMP = "TEMP";
	public static final String BR = "BR";
	/**
	 * A String holding "false", not a boolean.
	 */
	public static final String IS_BLUE_TOOTH_ENABLED = "false";

	public static final String BP_CONFIGURED_DEVICE = "00:19:5D:26:C9:6D";

	/**
	 * The standard Bluetooth Serial Port Profile UUID.
	 */
	public static final String BPDEVICE_BTSERVICE_UUID = "00001101-0000-1000-8000-00805F9B34FB";
	/**
	 * Start and end markers exist in both letter cases so hex text of either case can be matched.
	 */
	public static final String BPDATA_START_INDEX_SMALL = "ff";
	public static final String BPDATA_START_INDEX_CAPS = "FF";
	public static final String BPDATA_END_INDEX_SMALL = "fe";
	public static final String BPDATA_END_INDEX_CAPS = "FE";
	/**
	 * Boot control, error and shutdown identifiers share "83", so a check against one also matches
	 * the other two.
	 */
	public static final String BPDEVICE_BOOT_CONTROl_IDENTIFIER = "83";
	public static final String BPDEVICE_PRESSURE_IDENTIFIER = "84";
	public static final String BPDEVICE_BATTERY_STATUS_IDENTIFIER = "85";
	public static final String BPDEVICE_ERROR_IDENTIFIER = "83";
	public static final String BPDEVICE_SHUTDOWN_IDENTIFIER = "83";

	public static final String BP_DEVICE_NAME = "HHW-UART-S10";
	public static final String TEMPERATURE_DEVICE_NAME = "Temperature";
	public static final String BP_DEVICE_TYPE_NAME = "Blood Pressure";
	public static final String BS_DEVICE_TYPE_NAME = "Blood Sugar";
	public static final String WEIGHT_DEVICE_TYPE_NAME = "Weight";
	public static final String BLOOD_PARAMETER = "Blood Parameter";
	public static final int MAXIMUM_READING_STORE = 200;
	public static final String IS_BP_DEVICE_PAIRED = "bpDevicePairedPref";
	public static final String IS_WT_DEVICE_PAIRED = "wtDevicePairedPref";
	public static final String PATIENT_TYPE_PREF = "PatientTypePrefrence";
	public static final String DEVICE_PAIRED_PREF = "devicePairPref";

	// Keys From Device Scanning Activity to Next Activity
	public static final String DEVICE_TYPE_KEY = "devicetype";
	/**
	 * Intent extra keys shared by sender and receiver; changing a value breaks any screen reading
	 * the old key.
	 */
	public static final String DEVICE_ID_KEY = "deviceid";
	public static final String DEVICE_NAME_KEY = "devicename";
	public static final String PATIENT_NAME_KEY = "patientname";
	public static final String PATIENT_ID_KEY = "patientid";

	// Keys From Weight Home Page To Weight Measurement Activity
	public static final String PATIENT_TYPE = "PatientType";
	public static final String WEIGHT_TYPEID_KEY = "wttypeid";
	public static final String WEIGHT_TYPENAME_KEY = "wttypename";

	// Keys From Blood Sugar Home Page To Blood Sugar Measurement Activity
	public static final String BLOODSUGAR_TYPEID_KEY = "bstypeid";
	public static final String BLOODSUGAR_TYPENAME_KEY = "bstypename";

	// This Will be used in case of MANUAL Reading.
	public static final String BLOODSUGAR_DEVICE_READING_KEY = "bsdevicereading";

	// Keys For Intent Between Measurement Screen and Result Screen.
	public static final String READING_ID_KEY = "readingId";
	/**
	 * Diastolic is stored under "lowbp" and systolic under "highbp".
	 */
	public static final String READING_DIASTOLIC_KEY = "lowbp";
	public static final String READING_SYSTOLIC_KEY = "highbp";
	public static final String READING_PULSE_KEY = "pulse";
	public static final String READING_WEIGHT_KEY = "weight";
	public static final String READING_WEIGHTTYPE_KEY = "weighttype";
	public static final String READING_TEMPERATURE_KEY = "temperature";
	public static final String READING_BLOODSUGAR_KEY = "sugar";
	/**
	 * Preference file name; IS_APP_CLOSED_KEY is read from it.
	 */
	public static final String PREF_NAME = "myAppClose";
	public static final String IS_APP_CLOSED_KEY = "isAppClosed";
	public static final String BLOOD_PARAMETER_ID = "parameterId";
	public static final String BLOOD_PARAMETER_NAME = "parameterName";
	public static final String BLOOD_PARAMETER_UNIT_ID = "unitId";
	public static final String BLOOD_PARAMETER_UNIT_NAME = "unitName";

	// Constants for Date.
	public static final String READING_DATE_TIME = "timeStamp";
	public static final String READING_DATE = "date";
	public static final String READING_TIME = "time";

	// Type of Measurement
	public static final String MEASUREMENT_TYPE = "MeasurementType";

	/**
	 * Differs from MesurementType.ManualReading.toString(), which the weight screen sends under
	 * MEASUREMENT_TYPE.
	 */
	public static final String MANUAL_READING = "MANUAL";

	// Provides Device Type For BTService for Intent Action
	public enum DeviceTypeForLocal {
		/**
		 * Only WEIGHT_SCALE ("01") and SPHYGMOMANOMETER ("08") carry a code; getDeviceTypeCode
		 * returns null for the rest.
		 */
		UNKNOWN(null), WEIGHT_SCALE("01"), PEDOMETER(null), SPHYGMOMANOMETER(
				"08"), KITCHEN_SCALE(null), HEIGHT_RULER(null), FAT_SCALE(null);

		private String deviceTypeCode;

		private DeviceTypeForLocal(String mCode) {
			deviceTypeCode = mCode;
		}

		public String getDeviceTypeCode() {
			return deviceTypeCode;
		}
	}

	// Key to send Parameter ID & Country Parameter IP as Extra
	// in Blood Parameter Selection Activity .
	public static final String COUNTRY_IP_KEY = "countryIP";

	// Key to get Date Time Values From Date Time Picker Activity
	public static final String DATE_TIME_KEY = "DateTimeKey";

	// Request code to start Activity For Result (DateTimeActivity)
	public static final int DATE_TIME_PICK_REQUEST_CODE = 1;

	public static final String NOT_IN_FLAG = "notINFlag";

	public static final String NO_RECORD = "No Record";

}
