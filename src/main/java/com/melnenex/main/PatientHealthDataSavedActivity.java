/*
 * Confirmation screen shown with the patient's name, holding the patient and device extras it was
 * started with. Continue opens HealthDataUploadActivity with only the patient name and ID. Another
 * Measurement opens HealthDeviceListActivity with the patient and device extras. Back opens
 * HealthDeviceTypeActivity with the patient extras. Each route finishes this screen.
 */
package com.melnenex.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class PatientHealthDataSavedActivity extends Activity
{
	private TextView mPatientNameTxt;
	private Button anotherMeasurement,continueButton;
	
	private static final String TAG=PatientHealthDataSavedActivity.class.getSimpleName();
	
	/**
	 * These "" defaults hold only when no extras arrive. If extras exist but lack a key, getString
	 * returns null and replaces the default.
	 */
	private String mPatientName="";
	private String mPatientID="";
	private String mDeviceID="";
	private String mDeviceType="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView for the no-title feature to take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                      WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.health_data_saved_screen);
		
		// Getting Patient Name, Patient ID and device details from previous activity
		Bundle Extras=getIntent().getExtras();
		if(Extras!=null)
		{
			mPatientName=Extras.getString("patientname");
			mPatientID=Extras.getString("patientid");
			mDeviceID=Extras.getString("deviceid");
			mDeviceType=Extras.getString("devicetype");
		}
		
		mPatientNameTxt=(TextView)findViewById(R.id.userdatasavedlbl);
		
		mPatientNameTxt.setText(mPatientName);
		
		continueButton=(Button)findViewById(R.id.continueBtn);
		// Navigation fires on ACTION_DOWN, so the upload screen opens on touch rather than on
		// release.
		continueButton.setOnTouchListener(new View.OnTouchListener()
		{
            @Override
            public boolean onTouch(View v,MotionEvent event) {
              
                switch(event.getAction())
                {
	                case MotionEvent.ACTION_DOWN:
	                {
	                	Log.d(TAG,"Data Upload Screen!!!");
	                	
	                	// Only the patient extras are passed on, so the device ID and type are not
	                	// forwarded to the upload step.
	                	Intent dataUploadActivity=new Intent(PatientHealthDataSavedActivity.this,HealthDataUploadActivity.class);
	    				
	    				// Passing Patient Name and ID to the new activity
	    				dataUploadActivity.putExtra("patientname", mPatientName);
	    				dataUploadActivity.putExtra("patientid", mPatientID);
	    				
	    				startActivity(dataUploadActivity);
	    				finish();
	    				
	    				break;
	                }
	                default:
	                {
	                	break;
	                }
                }
                // Returning false leaves the touch unconsumed, so the button still shows its
                // pressed state.
                return false;
            }
        });
		
		// Another Measurement Button Action
		anotherMeasurement=(Button)findViewById(R.id.anotherMeasurementBtn);
		anotherMeasurement.setOnTouchListener(new View.OnTouchListener()
		{
            @Override
            public boolean onTouch(View v,MotionEvent event) {
              
                switch(event.getAction())
                {
	                case MotionEvent.ACTION_DOWN:
	                {
	                	Log.d(TAG,"Another Measurement Screen!!!");
	                	
	                	// Sends all four values back to the device list so the next reading keeps
	                	// the same patient and device context.
	                	Intent commandActivity=new Intent(PatientHealthDataSavedActivity.this,HealthDeviceListActivity.class);
	    				
	    				// Passing Patient Name and ID to the new activity
	                	commandActivity.putExtra("patientname", mPatientName);
	    				commandActivity.putExtra("patientid", mPatientID);

	    				// Passing Device ID and Type to the new activity
	    				commandActivity.putExtra("deviceid", mDeviceID);
	    				commandActivity.putExtra("devicetype", mDeviceType);
	    				
	    				
	    				startActivity(commandActivity);
	    				finish();
	    				
	    				break;
	                }
	                default:
	                {
	                	break;
	                }
                }
                
                return false;
            }
        });
	}
	
	@Override
    public void onBackPressed()
    {
    	// The default handling finishes this activity, and the device type screen then starts with
    	// only the patient name and ID.
    	super.onBackPressed();
    	
    	Intent commandActivity=new Intent(this,HealthDeviceTypeActivity.class);
    	
    	// Passing Patient Name and ID to the new activity
    	commandActivity.putExtra("patientname", mPatientName);
    	commandActivity.putExtra("patientid", mPatientID);
    	
    	startActivity(commandActivity);
        finish();
    }
	
	@Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	
    }
}
