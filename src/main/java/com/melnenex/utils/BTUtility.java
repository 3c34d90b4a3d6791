/*
 * Static helpers used around Bluetooth readings: byte and hex formatting, a UUID-to-name table for
 * the glucose GATT service, file creation on external storage, and failed uploads grouped by
 * patient. setDeviceCredentials writes into the shared BTMeasurementReadingData singleton, so
 * later readers of that singleton see the device. The attributes table is filled once in the
 * static initializer.
 */
package com.melnenex.utils;

import android.bluetooth.BluetoothDevice;
import android.os.Environment;
import android.util.Log;

import com.melnenex.btdatamanager.BTMeasurementReadingData;
import com.melnenex.webservice.StatusNotification;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Bluetooth Service Utility which has different utility functions
 * 
 * 
 */
public class BTUtility {

	private static final String TAG = BTUtility.class.getSimpleName();

	// UUID For Glucose Measurement
	public static String GLUCOSE_MEASUREMENT_SERVICE = "00001808-0000-1000-8000-00805f9b34fb";
	public static String GLUCOSE_MEASUREMENT_CHARACTERISTIC = "00002a18-0000-1000-8000-00805f9b34fb";
	public static String GLUCOSE_CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

	/**
	 * Keys are matched by exact String equality, so lookup falls back to the default for a UUID
	 * given in upper case.
	 */
	private static HashMap<String, String> attributes = new HashMap<String, String>();

	static {
		// Services
		attributes.put(GLUCOSE_MEASUREMENT_SERVICE, "Glucose Service");
		attributes.put(GLUCOSE_MEASUREMENT_CHARACTERISTIC,
				"Benecheck Chracteristics");
	}

	public enum MesurementType {
		ManualReading, DeviceReading
	}

	public static String getString(byte[] array) {
		StringBuilder str = new StringBuilder();

		for (byte b : array) {
			// Each byte becomes two uppercase hex digits plus a space, negative bytes printing
			// unsigned: {0x0A, -1} gives "0A FF " with a trailing space.
			str.append(String.format("%02X ", b));
		}
		return str.toString();
	}

	public static String dayToDate(final int day) {

		return null;
	}

	public static String timeConversion(final int timeIn, final int timeOut) {
		return null;
	}

	public static String getFilePath(String fileName) {
		Log.d(TAG, "Entering getFilePath() !!");

		// Get SDCard Path
		String filePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		Log.d(TAG, "BTUtility: SDCard Path- " + filePath);
		filePath = filePath + "/" + fileName;

		Log.d(TAG, "Completed File Path- " + filePath);

		File mFile = new File(filePath);

		// Creates an empty file only when no regular file exists; a creation failure is only
		// logged and the path is still returned.
		if (!mFile.isFile()) {
			try {
				mFile.createNewFile();
			} catch (IOException e) {
				Log.d(TAG, "Error Occurred In File Creation!!");
				e.printStackTrace();
			}
		}

		Log.d(TAG, "Exitting getFilePath() !!");

		return filePath;
	}
	
	public static boolean setDeviceCredentials(BluetoothDevice mDevice){
		Log.d(TAG, "Entering setDeviceCredentials() !!");
		boolean ret = false;
		
		BTMeasurementReadingData mReadingData = BTMeasurementReadingData.getInstance();
		
		mReadingData.setBpDeviceId(mDevice.getAddress());
		mReadingData.setBpDeviceName(mDevice.getName());
		mReadingData.setBpDeviceType("BloodPressure");
		
		Log.d(TAG, "Exitting setDeviceCredentials() !!");

		return ret;
		
	}
	
	/**
	 * Group the reading ids of failed records (error code 211) by patient id.
	 */
	public static HashMap<String, List<String>> getFailureRecordDetails(
			List<StatusNotification> response) {
		Log.d(TAG, "Inside getFailureRecordDetails()");
		Log.d(TAG, "response list : " + response);
		HashMap<String, List<String>> patientAndReadingId = new HashMap<String, List<String>>();
		String[] patientIdArray = new String[response.size()];
		for (int i = 0; i < response.size(); i++) {
			patientIdArray[i] = response.get(i).getPatientId();
		}
		// The set removes duplicate patient IDs so each patient gets exactly one map entry, even
		// when none of its records qualify.
		Set<String> patientIdSet = new HashSet<String>(
				Arrays.asList(patientIdArray));
		String[] filteredPatientIds = patientIdSet.toArray(new String[0]);

		for (int i = 0; i < filteredPatientIds.length; i++) {
			List<String> readingIdList = new ArrayList<String>();
			for (int j = 0; j < response.size(); j++) {
				if (filteredPatientIds[i].equalsIgnoreCase(response.get(j)
						.getPatientId())) {
					// A reading is kept only if its status is false and its error code equals 211
					// ignoring case; (P1, failed, 211, R1), (P1, ok, R2), (P2, failed, other code,
					// R3) yields P1 to [R1] and P2 to [].
					if (!response.get(j).getStatus()) {
						if (response.get(j).getErrorCode().equalsIgnoreCase("211")) {
							readingIdList.add(response.get(j).getReadingId());
						}
					}

				}

			}
			patientAndReadingId.put(filteredPatientIds[i], readingIdList);
		}
		Log.d(TAG, "Size of patientAndReadingId HashMap : "
				+ patientAndReadingId.size());
		return patientAndReadingId;
	}

	public static String lookup(String uuid, String defaultName) {
		String name = attributes.get(uuid);
		return name == null ? defaultName : name;
	}

	/**
	 * Calculate Power
	 */
	public static double pow(int x, int y) {
		// Exponentiation by squaring: pow(2, 5) squares pow(2, 2) = 4 to 16 and, as 5 is odd,
		// multiplies by 2 for 32; negative y gives the reciprocal, so pow(2, -2) = 0.25.
		if (y == 0) {
			return 1;
		} else if (y < 0) {
			return 1 / pow(x, -y);
		} else {
			double temp = pow(x, y / 2);
			if (y % 2 == 0) {
				return temp * temp;
			} else {
				return x * temp * temp;
			}
		}
	}

	/**
	 * Convert Hex String To Binary String
	 */
	public static String hexToBinary(String data) {
		// parseInt throws NumberFormatException for non-hex text, and toBinaryString drops leading
		// zeros, so "0A" gives "1010".
		int i = Integer.parseInt(data, 16);
		String binary = Integer.toBinaryString(i);
		return binary;
	}
	

	/**
	 * Reverse A String
	 */
	public static String reverseString(String str) {

		String reverse = "";
		// Each call moves the last character to the front: "abc" gives 'c' + reverseString("ab") =
		// "cba".
		if (str.length() == 1) {
			return str;
		} else {
			reverse = reverse + str.charAt(str.length() - 1)
					+ reverseString(str.substring(0, str.length() - 1));
			return reverse;
		}
	}

}
