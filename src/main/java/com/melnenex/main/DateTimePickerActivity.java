/*
 * Lets the user pick a date and time and returns them as two strings in the activity result. A UTC
 * timestamp goes under TIME_STAMP_KEY and a local short form under DATE_TIME_KEY. The static
 * getDateTime turns a timestamp string of the seconds pattern into a minute-precision form.
 */
package com.melnenex.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTimePickerActivity extends Activity {

	public final static String TIME_STAMP_KEY = "time_stamp";
	public final static String DATE_TIME_KEY = "date_time";
	DatePicker datepicker;
	TimePicker timepicker;
	Button setDateTimeBtn;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_date_time_picker);
		datepicker = (DatePicker) findViewById(R.id.datePicker);
		timepicker = (TimePicker) findViewById(R.id.timePicker);
		setDateTimeBtn = (Button) findViewById(R.id.setDateTimeBtn);
		
		// Caps the date picker at the current moment, so no later day can be chosen.
		datepicker.setMaxDate(new Date().getTime());
		
		setDateTimeBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Calendar.getInstance starts at the current moment, and set replaces only the
				// year through the minute, so seconds and milliseconds keep their values from the
				// click.
				Calendar cal = Calendar.getInstance();
	            cal.set(datepicker.getYear(), 
	                       datepicker.getMonth(),
	            		   datepicker.getDayOfMonth(),
	                       timepicker.getCurrentHour(),
	                       timepicker.getCurrentMinute());

	            // Both formats render the same instant. timestamp is shifted to UTC and includes
	            // seconds, while datetime stays in the default zone with a two-digit year and no
	            // seconds. For example, in a zone at UTC+05:30 a pick of 14:00 gives 08:30 plus
	            // seconds in timestamp and 14:00 in datetime.
	            SimpleDateFormat timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	            SimpleDateFormat datetime = new SimpleDateFormat("dd/MM/yy HH:mm");
	            timestamp.setTimeZone(TimeZone.getTimeZone("UTC"));
	            String timeStamp = timestamp.format(cal.getTime());
	            String dateTime = datetime.format(cal.getTime());
	            
	            Log.d("DateTimePickerActivity", "dateStr: "+ timeStamp);
	            Intent returnIntent = new Intent();
	            returnIntent.putExtra(TIME_STAMP_KEY, timeStamp);
	            returnIntent.putExtra(DATE_TIME_KEY, dateTime);
	            setResult(RESULT_OK,returnIntent);
	            finish();
			}
		});
	}
	
	/**
	 * Parses and formats in the default zone, so the result is the input with the seconds dropped:
	 * a time part of 08:05:59 comes back as 08:05. The UTC form is only logged. Input that fails
	 * to parse, or null, is caught and the method returns null.
	 */
	public static String getDateTime(String timeStamp){
   	  	String dateTime = null;	
   	  	SimpleDateFormat newformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
   	  	SimpleDateFormat oldformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
   	  	
   	  	SimpleDateFormat tempformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
   	  	tempformat.setTimeZone(TimeZone.getTimeZone("UTC"));
   		 try {
   			Log.d("Date Converter ","Device New Date format : "+ tempformat.format(oldformat.parse(timeStamp)) +" : "+TimeZone.getDefault() );
   			dateTime= newformat.format(oldformat.parse(timeStamp));
   			
   		 }catch(Exception e){
   			e.printStackTrace();
   		 }
   		 return  dateTime;
	 }
	

	
}
