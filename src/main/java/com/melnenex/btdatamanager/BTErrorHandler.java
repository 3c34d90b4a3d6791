package com.melnenex.btdatamanager;

import android.util.Log;

/**
 * 
 * Class BTErrorHandler is used to decode error code and provide error description based on the decode 
 * which is used display alert messages to user.
 * 
 *
 */
public class BTErrorHandler {

	private final static String TAG = BTErrorHandler.class.getSimpleName();

	private int mErrorCode;

	/**
	 * Created when the class loads, so getInstance always returns this same object without any
	 * locking.
	 */
	private static final BTErrorHandler BTERRORHANDLER = new BTErrorHandler();

	private BTErrorHandler() {
	}

	// Initialize Singleton Object
	public static final BTErrorHandler getInstance() {
		return BTERRORHANDLER;
	}

	/**
	 * Method to return error description based on error code
	 * @param iCode error code received from device
	 * @return error description, or null for an unknown code
	 * 
	 */
	public String resultErrorString(int iCode) {
		String errorString = null;
		// Only codes 1, 2, 3, 5, 6, 7 and 90 have text. Any other code, including 4 and 0, falls
		// to default and returns null, so callers must handle a null description.
		switch (iCode) {

		//1. Pulse signal not detected in measure process. 
		case 1:
			errorString ="Pulse Signal not detected in measurement process.";
			break;

		//2. When timeout, means measure an error, measuring for too long and too much interference.
		case 2:
			errorString ="Measurement error, measuring for too long and too much interference.";
			break;
			
		//3. Inflate failure, over time, cuff with air leakage.
		case 3:
			errorString ="Inflate failure, time for inflating is too long or cuff with air leakage. Please ensure the tube is properly connected, turn app and device on and off and start again.";
			break;
			
		//5. Measurement failure due to large difference between high and low pressure.
		case 5:
			errorString ="Measurement failure due to large difference between high pressure and low pressure.";
			break;
			
		//6. Incomplete data received .... Kindly try again.	
		case 6:	
			errorString ="Incomplete data received from device, Kindly try again.";
			break;	
		
		//7. Device Unavailable for Communication ... Kindly Turn Device off and on and try again.	
		case 7:	
			errorString ="Device UnAvailable for Communication, Please turn the application and device off and on and try again.";
			break;	
			
			//UnKnown Error
		case 90:
			errorString ="UnKnown error from device.";
			break;
			
		default:
			Log.e(TAG, "In Default Case:" + iCode);
		}

		// A null description is logged as the text "null".
		Log.d(TAG , "" + errorString);
		return errorString;
	}

	/**
	 * Method to return mErrorCode
	 * @return last error code
	 * 
	 */
	public int getmErrorCode() {
		return mErrorCode;
	}

	/**
	 * Method to set mErrorCode value
	 * @param mErrorCode error code to store
	 * 
	 */
	public void setmErrorCode(int mErrorCode) {
		// Holds the last code stored here, so a listener can look it up after an error event. It
		// starts at 0, for which resultErrorString returns null.
		this.mErrorCode = mErrorCode;
	}

}
