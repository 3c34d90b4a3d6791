/*
 * Turns numeric error codes given as strings into messages for the user, and reports whether the
 * device has a working network connection. Both methods are static and share no state.
 */
package com.melnenex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UtilMethos {

	public static String getErrorMessage(String errorCode) {

		String errorMas = "";

		// A null or non-numeric errorCode makes parseInt throw NumberFormatException, so callers
		// must pass a decimal string.
		int code = Integer.parseInt(errorCode);

		switch (code) {
		case 100:
			errorMas = "Error!! TMB Server is down";
			break;

		case 101:
			errorMas = "Error!! TMB Database Sever is down.";
			break;

		case 102:
			errorMas = "Error!! TMB Server Overloaded";
			break;

		case 103:
			errorMas = "Error!! No Privilages to access the interface";
			break;

		case 200:
			errorMas = "Error!! No Patient Record Found";
			break;

		case 201:
			errorMas = "Error!! No Health Device Found";
			break;

		case 202:
			// Placeholders such as %parameter% are returned as they are; nothing here fills them
			// in.
			errorMas = "Error!! Invalid input %parameter%";
			break;

		case 203:
			errorMas = "Error!! Mandatory  parameter" + " "
					+ " %parameter% missing";
			break;

		case 204:
			errorMas = "Error! Invalid Key" + " " + " %key% is sent";
			break;

		case 205:
			errorMas = "Error! Measured Data is out of range";
			break;

		case 206:
			errorMas = "Error!! No Value Found";
			break;

		case 207:
			errorMas = "Error!! Device Not Registered with Patient";
			break;

		case 208:
			errorMas = "Error!! Invalid Value for the % Key %";
			break;

		case 210:
			errorMas = "Error!! No Key Found";
			break;

		case 211:
			errorMas = "Error!! No Blood Parameter Found";
			break;

		case 212:
			errorMas = "Error!! No Unit Found";
			break;

		default:
			// Codes with no case fall through to a generic message holding the parsed number, e.g.
			// "209" yields "Error! 209".
			errorMas = "Error!" + " " + code;
			break;

		}
		return errorMas;

	}
	
	public static boolean isInternetAvailable(Context context)
	{
	    ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();

	    // The network must be active, connected and available. With no active network
	    // getActiveNetworkInfo returns null and the result is false.
	    return networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
	 }

}
