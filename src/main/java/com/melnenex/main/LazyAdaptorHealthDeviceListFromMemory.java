/*
 * Shows each HealthDeviceInfo in the list as a button labelled with its device name, and a click
 * sends the user to the screen for that kind of reading. The constructor caches the inflater, the
 * typeface, the patient type from the configuration and the DeviceDataHandler, and the click
 * handler built in getView reads all of these. The handler picks the target screen by matching the
 * display name exactly. For Blood Pressure and Weight it also asks DeviceDataHandler for the
 * record stored under that device type code, which decides between BLEDeviceScanningActivity and
 * the manual home screen. Every screen it opens gets the patient and device extras, and the host
 * activity is then finished.
 */
package com.melnenex.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.lifesense.ble.bean.LsDeviceInfo;
import com.melnenex.corelibrary.datamodel.HealthDeviceInfo;
import com.melnenex.devicedata.DeviceDataHandler;
import com.melnenex.utils.BTConstants;
import com.melnenex.webservice.PatientTypeEnum;

import java.util.List;

public class LazyAdaptorHealthDeviceListFromMemory extends BaseAdapter {

	/**
	 * Tag for every log line the click handler writes.
	 */
	private static final String TAG="Lazy-HealthDeviceTypeActivity";
	private Activity activity;

	private String patientType;
	private List<HealthDeviceInfo> mDeviceInfoList;

	/**
	 * Static, so every adapter instance shares it, and each new constructor call overwrites it
	 * with its own activity's inflater.
	 */
	private static LayoutInflater mLayoutInflater=null;
	private Typeface mTypeFace;
	
	private String mPatientName="";
	private String mPatientID="";
	
	private DeviceDataHandler mDeviceDataHandlerObj;
	
    /**
     * Captures the host activity, the list and the patient identity that every row's click handler
     * will use.
     */
    public LazyAdaptorHealthDeviceListFromMemory(Activity healthDeviceActivity,		                      
    									   			 List<HealthDeviceInfo> deviceInfoList,
    									   			 String patientName,
    									   			 String patientID) {   
        mDeviceInfoList=deviceInfoList;
        
        activity=healthDeviceActivity;
        mPatientID=patientID;
        mPatientName=patientName;
        
        // Getting the inflater from the activity makes the rows inflate with the activity's theme.
        mLayoutInflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTypeFace=Typeface.createFromAsset(healthDeviceActivity.getAssets(), "Oxygen-Light.ttf");
        // Read once here, so the Blood Parameter check uses the user type as it was when the
        // adapter was built, not when the row is clicked.
        patientType=DeviceDataHandler.getInstance(activity).getConfigurationInfo().getmUserType();
        
        // Kept so click handlers can look up stored device records without fetching the singleton
        // again.
        mDeviceDataHandlerObj =  DeviceDataHandler.getInstance(healthDeviceActivity);

    }

    @Override
    public int getCount() {
        // The list is held by reference, so changes the caller makes to it appear after
        // notifyDataSetChanged.
        return mDeviceInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the HealthDeviceInfo, so callers of
        // getItem must index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        View localConvertView=convertView;

        // A recycled row is reused as is, so the typeface, text and listener below are set again
        // on every call to match the current item.
        if(convertView==null)
        	localConvertView=mLayoutInflater.inflate(R.layout.health_device_type_row, null);

        Button mDeviceNameButton=(Button)localConvertView.findViewById(R.id.deviceButton);
        mDeviceNameButton.setTypeface(mTypeFace);
        
        HealthDeviceInfo deviceinfoObj=mDeviceInfoList.get(position);
        
        // Held in finals so the anonymous click listener can capture this row's values.
        final String mDeviceName=deviceinfoObj.getdeviceName();
        final String mDeviceID=deviceinfoObj.getdeviceMacAddress();
        final String mDeviceType=deviceinfoObj.getDeviceType();
        

        mDeviceNameButton.setText(mDeviceName);
        
        
        // A new listener replaces any earlier one on a recycled button, so a click always acts on
        // the item last bound to it.
        mDeviceNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            
            	// Matching is exact and case-sensitive on the display name. Note that mDeviceType
            	// is only logged, while the "devicetype" extra carries this name.
            	if(mDeviceName.equals("Blood Pressure"))
            	{
            		// Whether the record for the sphygmomanometer code has a device type picks the
            		// screen. A non-null type opens BLEDeviceScanningActivity, and null opens the
            		// manual BloodPressureHomeActivity.
            		LsDeviceInfo lsDeviceInfo = mDeviceDataHandlerObj.getStoredDeivceInfo(BTConstants.DeviceTypeForLocal.SPHYGMOMANOMETER.getDeviceTypeCode());
					Intent healthActivity = null;
            		if(lsDeviceInfo.getDeviceType() != null){
            			
            			healthActivity=new Intent(activity.getApplicationContext(),BLEDeviceScanningActivity.class);
            		}
            		else{
            			 healthActivity=new Intent(activity.getApplicationContext(),BloodPressureHomeActivity.class);
            		}
					
					// Passing Patient ID and Name to the next activity
            		Log.d(TAG,"Lazy-  Passing Patient ID: "+mPatientID);
					Log.d(TAG,"Lazy - Passing Patient Name: "+mPatientName);
					Log.d(TAG,"Lazy-  Passing Device Type: "+mDeviceType);
					Log.d(TAG,"Lazy - Passing Device ID: "+mDeviceID);
					Log.d(TAG,"Lazy - Passing Device Name: "+mDeviceName);
					
					// Extras are sent under "devicetype", "deviceid", "patientname" and
					// "patientid", which the next screens read by the same keys.
					healthActivity.putExtra("devicetype", mDeviceName);
					healthActivity.putExtra("deviceid", mDeviceID);
					
					healthActivity.putExtra("patientname", mPatientName);
					healthActivity.putExtra("patientid", mPatientID);
					activity.startActivity(healthActivity);
		            // Finishing the host removes this list from the back stack, so Back on the
		            // next screen does not come back to it.
		            activity.finish();
            	}
            	else if(mDeviceName.equals("Blood Sugar"))
            	{
            		// Blood Sugar always opens BloodSugarHomeActivity, without looking up a stored
            		// device record.
            		Intent healthActivity=new Intent(activity.getApplicationContext(),BloodSugarHomeActivity.class);
            		
            		// Passing Patient ID and Name to the next activity
            		Log.d(TAG,"Lazy-  Passing Patient ID: "+mPatientID);
					Log.d(TAG,"Lazy - Passing Patient Name: "+mPatientName);
					Log.d(TAG,"Lazy-  Passing Device Type: "+mDeviceType);
					Log.d(TAG,"Lazy - Passing Device ID: "+mDeviceID);
					
					healthActivity.putExtra("patientname", mPatientName);
					healthActivity.putExtra("patientid", mPatientID);
					healthActivity.putExtra("devicetype", mDeviceName);
					healthActivity.putExtra("deviceid", mDeviceID);
					activity.startActivity(healthActivity);
		            activity.finish();
            	}
            	else if(mDeviceName.equals("Weight"))
            	{
            		// Same choice as Blood Pressure, but using the record stored under the weight
            		// scale code.
            		LsDeviceInfo lsDeviceInfo = mDeviceDataHandlerObj.getStoredDeivceInfo(BTConstants.DeviceTypeForLocal.WEIGHT_SCALE.getDeviceTypeCode());
					Intent healthActivity = null;
            		if(lsDeviceInfo.getDeviceType() != null){
            			healthActivity=new Intent(activity.getApplicationContext(),BLEDeviceScanningActivity.class);
            		}
            		else{
            			 healthActivity=new Intent(activity.getApplicationContext(),WeightMeasurementHomeActivity.class);
            		}
            		// Passing Patient ID and Name to the next activity
            		Log.d(TAG,"Lazy-  Passing Patient ID: "+mPatientID);
					Log.d(TAG,"Lazy - Passing Patient Name: "+mPatientName);
					Log.d(TAG,"Lazy-  Passing Device Type: "+mDeviceType);
					Log.d(TAG,"Lazy - Passing Device ID: "+mDeviceID);
					
					healthActivity.putExtra("patientname", mPatientName);
					healthActivity.putExtra("patientid", mPatientID);
					healthActivity.putExtra("devicetype", mDeviceName);
					healthActivity.putExtra("deviceid", mDeviceID);
					activity.startActivity(healthActivity);
		            activity.finish();
            	}
            	else if(mDeviceName.equals("Temperature"))
            	{
            		// Temperature always opens the manual reading screen.
            		Intent healthActivity=new Intent(activity.getApplicationContext(),TemperatureReadingManual.class);
            		
            		// Passing Patient ID and Name to the next activity
            		Log.d(TAG,"Lazy-  Passing Patient ID: "+mPatientID);
					Log.d(TAG,"Lazy - Passing Patient Name: "+mPatientName);
					Log.d(TAG,"Lazy-  Passing Device Type: "+mDeviceType);
					Log.d(TAG,"Lazy - Passing Device ID: "+mDeviceID);
					
					healthActivity.putExtra("patientname", mPatientName);
					healthActivity.putExtra("patientid", mPatientID);
					healthActivity.putExtra("devicetype", mDeviceName);
					healthActivity.putExtra("deviceid", mDeviceID);
					
					activity.startActivity(healthActivity);
		            activity.finish();
            	}
            	else if(mDeviceName.equals("Blood Parameter"))
            	{
            		
            		// The enum names are compared ignoring case. For HC or CP users a notification
            		// is shown and the user stays on this list, and any other user type opens
            		// BloodParameterReadingActivity.
            		if(patientType.equalsIgnoreCase(PatientTypeEnum.HC.toString()) || patientType.equalsIgnoreCase(PatientTypeEnum.CP.toString())){
            			ShowNotification.showNotification(activity, "To Be Supported Soon..");
            		}
            		else{
            			Intent healthActivity=new Intent(activity.getApplicationContext(),BloodParameterReadingActivity.class);
                		
                		// Passing Patient ID and Name to the next activity
                		Log.d(TAG,"Lazy-  Passing Patient ID: "+mPatientID);
    					Log.d(TAG,"Lazy - Passing Patient Name: "+mPatientName);
    					Log.d(TAG,"Lazy-  Passing Device Type: "+mDeviceType);
    					Log.d(TAG,"Lazy - Passing Device ID: "+mDeviceID);
    					
    					healthActivity.putExtra("patientname", mPatientName);
    					healthActivity.putExtra("patientid", mPatientID);
    					healthActivity.putExtra("devicetype", mDeviceName);
    					healthActivity.putExtra("deviceid", mDeviceID);
    					activity.startActivity(healthActivity);
    		            activity.finish();
            		}
            	}
            	else
            	{
            		// Any name not matched above shows a short toast and navigates nowhere, so the
            		// host stays open.
            		Toast.makeText(activity, "Device Currently Not Supported!!", Toast.LENGTH_SHORT).show();
            	}
            	
            }
        });

        return localConvertView;
    }
}
