/*
 * Builds reading IDs from a patient ID, a two-letter prefix chosen by table name and the current
 * time in milliseconds. getInstance must run first, since it creates the single instance and
 * stores the Context that getReadingId hands to DeviceDataHandler.
 */
package com.melnenex.utils;

import android.content.Context;
import android.util.Log;

import com.melnenex.devicedata.DeviceDataHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Generate Reading ID 
 *
 */
public class ReadingIdGenerator {
	private static Context mContext = null;
	private static final String TAG = ReadingIdGenerator.class.getSimpleName();
	private static ReadingIdGenerator mReadingIdGenerator = null;
	
    /**
     * Create Instance of ReadingIdGenerator Class
     * @param ctx
     * @return
     */
    public static ReadingIdGenerator getInstance(Context ctx) {
		Log.d(TAG, "Inside getInstance() of readingIdGenerator");
		if (mReadingIdGenerator == null) {

			mReadingIdGenerator = new ReadingIdGenerator();
		}

		// Context is replaced on every call, not only at creation, so the latest caller's Context
		// is the one used.
		mContext = ctx;
		return mReadingIdGenerator;

	}
    
    /**
     * Generate Reading Id
     * @param tableName
     * @param patientId
     * @return
     */
    public String getReadingId(String tableName,String patientId){
		Log.d(TAG, "Inside getReadingId() of readingIdGenerator");
		String mLastReadingId = DeviceDataHandler.getInstance(mContext).getlastinsertReadingID(tableName);
		String mStarter = null;
		// Removes the character at index 3, so patientId needs at least four characters or
		// deleteCharAt throws; "ABC1234" becomes "ABC234".
		StringBuffer modifiedPatientId = new StringBuffer(patientId).deleteCharAt(3);
		Log.d(TAG, "Last Reading ID:: "+ mLastReadingId);
		
		if (tableName.equalsIgnoreCase("bpreading")) {
			mStarter = BTConstants.BP;
		} else if (tableName
				.equalsIgnoreCase("bloodsugarreading")) {
			mStarter = BTConstants.BS;
		} else if (tableName.equalsIgnoreCase("weightreading")) {
			mStarter = BTConstants.WT;
		} else if (tableName
				.equalsIgnoreCase("temperaturereading")) {
			mStarter = "TP";
		}
		else if (tableName.equalsIgnoreCase("bloodParameterReading")) {
			mStarter = BTConstants.BR;
		}

		Date now = new Date();

		SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyHHmmss");
		sdf.format(now);
		// Patient "ABC1234" on table "weightreading" gives "ABC234WT" followed by the millisecond
		// clock digits.
		String newReadingId = modifiedPatientId.toString() + mStarter + System.currentTimeMillis() ;
		System.out.println("new reading id : " + newReadingId);
		return newReadingId;
    }

}
