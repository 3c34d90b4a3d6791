package com.melnenex.corelibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class Utility {
	
	public static String getCurrentDate() {
		Calendar t = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1. Nothing is zero-padded, so day 5 of March
		// gives "5:3:" followed by the year.
		int curDate = t.get(Calendar.MONTH) + 1;

		System.out.print("CurrentDate :" + t.get(Calendar.DATE) + ":" + curDate
				+ ":" + t.get(Calendar.YEAR));
		return t.get(Calendar.DATE) + ":" + curDate + ":" + t.get(Calendar.YEAR);
	}

	public static String getCurrentTime() {
		Calendar t = Calendar.getInstance();

		System.out.print("CurrentTime :" + t.get(Calendar.HOUR_OF_DAY) + ":"
				+ t.get(Calendar.MINUTE));
		// 24-hour clock, unpadded: 9:05 gives "9:5".
		return t.get(Calendar.HOUR_OF_DAY) + ":" + t.get(Calendar.MINUTE);
	}

	public static String getTimeZone() {
		Calendar t = Calendar.getInstance();
		TimeZone tz = t.getTimeZone();
		return tz.getID();
	}

	public static String getDeviceLocation() {
		return null;
	}

	public static String getDateTimeString() {
		String strDate = null;
		// A new formatter on each call, since SimpleDateFormat is not thread-safe. With the zone
		// set to UTC, "z" prints "UTC".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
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
