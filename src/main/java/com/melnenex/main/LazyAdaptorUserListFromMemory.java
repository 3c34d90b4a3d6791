/*
 * Builds each button's label from the patient's first, middle and last names joined by single
 * spaces. A middle name containing "anyType" is replaced with "", so first name "Ann" and last
 * name "Lee" give "Ann  Lee" with two spaces. The click handler captures the label and patient ID
 * built in getView, so each row forwards the values of the patient last bound to it.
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

import com.melnenex.corelibrary.datamodel.PatientInfo;

import java.util.List;

/**
 * Adapter that shows one button per PatientInfo. A click opens TMBServiceTypeActivity for that
 * patient and finishes the host.
 */
public class LazyAdaptorUserListFromMemory extends BaseAdapter 
{
		private Activity activity;

	    Typeface mTypeFace;
	    Typeface mTypeFace2;
	    
	    List<PatientInfo> mPatientListobj;

	    int mCurrentId=0;
	    
	    private LayoutInflater inflater=null;

	    /**
	     * Keeps the list by reference and caches the inflater and typeface used by every getView
	     * call.
	     */
	    public LazyAdaptorUserListFromMemory(Activity userActivity,
	    									 List<PatientInfo> patientList) 
	    {   
	        mPatientListobj=patientList;
	        activity=userActivity;
	        inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        mTypeFace=Typeface.createFromAsset(userActivity.getAssets(), "Oxygen-Light.ttf");

	    }

	    @Override
	    public int getCount() {
	        // Row count follows the current size of the caller's list.
	        return mPatientListobj.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        // Returns the position, not the PatientInfo.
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
	        
	        mCurrentId=position;
	        
	        // Inflates only when no recycled row is given, and rebinds text and listener either
	        // way.
	        if(convertView==null)
	        	localConvertView=inflater.inflate(R.layout.health_device_users_row, null);

	        Button usernamebutton=(Button)localConvertView.findViewById(R.id.user_name);
	        usernamebutton.setTypeface(mTypeFace);
	        
	        PatientInfo patientObj=mPatientListobj.get(position);
	        
	        final String mPatientFirstName=patientObj.getmPatientFirstName();
	        
	        String mPatientMiddleName=patientObj.getmPatientMiddleName();
	        // Only the middle name is checked for this marker, so first and last names are used
	        // exactly as stored.
	        if(mPatientMiddleName.contains("anyType"))
	        {
	        	mPatientMiddleName="";
	        }
	        
	        final String mPatientName=mPatientFirstName+" "+mPatientMiddleName+" "+patientObj.getmPatientLastName();
	        final String mPatientID=patientObj.getmPatientID();
	        
	        Log.d("PatiendId::: ", mPatientID);
	        
	        usernamebutton.setText(mPatientName);
	        
	        // Each call installs a fresh listener, replacing the one on a recycled button.
	        usernamebutton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            
	            	Intent serviceTypeActivity=new Intent(activity.getApplicationContext(),TMBServiceTypeActivity.class);
	            	
	            	// Passing Patient ID and Name to the next activity
					serviceTypeActivity.putExtra("patientname", mPatientName);
					serviceTypeActivity.putExtra("patientid", mPatientID);
					
					// Finishing afterwards drops the patient list from the back stack.
					activity.startActivity(serviceTypeActivity);
		            activity.finish();
	            }
	        });

	        return localConvertView;
	    }
}
