/*
 * Static helpers that build strings for the current date, time and time zone from the default
 * Calendar. Most of them also print their result to standard output.
 */
package com.melnenex.corelibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class Utility {
	
	public static String getCurrentDate() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so adding 1 gives 1 for January. Nothing is zero-padded,
		// so day 5 of March gives 5:3: followed by the year.
		int curMonth = calendar.get(Calendar.MONTH) + 1;

		System.out.print("CurrentDate :" + calendar.get(Calendar.DATE) + ":" + curMonth
				+ ":" + calendar.get(Calendar.YEAR));
		return calendar.get(Calendar.DATE) + ":" + curMonth + ":" + calendar.get(Calendar.YEAR);
	}

	public static String getCurrentTime() {
		Calendar calendar = Calendar.getInstance();

		System.out.print("CurrentTime :" + calendar.get(Calendar.HOUR_OF_DAY) + ":"
				+ calendar.get(Calendar.MINUTE));
		// Uses a 24-hour clock with no padding, so five past nine in the morning gives 9:5.
		return calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
	}

	public static String getTimeZone() {
		Calendar calendar = Calendar.getInstance();
		TimeZone tz = calendar.getTimeZone();
		// Calendar.getInstance uses the JVM default zone, so this returns that zone's ID.
		return tz.getID();
	}

	public static String getDeviceLocation() {
		return null;
	}

	public static String getDateTimeString() {
		String strDate = null;
		// A new SimpleDateFormat is created on each call because the class is not thread-safe, so
		// a shared instance would need locking.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
		// Forces UTC whatever the default zone is, so the z pattern prints UTC.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Calendar calendarDate = Calendar.getInstance();
		if(calendarDate != null) {
			strDate = sdf.format(calendarDate.getTime());
		}
		System.out.println("DateTime String:" + strDate);
		return strDate;
	}

	// Patient category codes
	public enum patientType {
		IN,
		CP,
		HC,
		NONE
	}
	
}
