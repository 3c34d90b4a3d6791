/*
 * Shows one blood-pressure reading from a shared measurement singleton and lets the user upload it
 * now, store it for later, or leave for other screens. Both the upload and the save paths first
 * write the reading to local storage through DeviceDataHandler. The upload path then runs
 * StateTask, which sends the list that getBPReadingDetail returns, marks accepted entries as
 * uploaded, and sets the shared result and errorMas fields. onPostExecute passes result to
 * dissmissUploadingDialog, which after a short pause either opens the completion screen or shows
 * the error layout. The main, uploading and error layouts act as whole screens, and exactly one of
 * them is made visible at each switch.
 */
package com.melnenex.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnenex.btdatamanager.BTMeasurementReadingData;
import com.melnenex.corelibrary.interfacehandler.CoreLibraryInterface;
import com.melnenex.corelibrary.interfacehandler.CoreLibraryInterfaceImpl;
import com.melnenex.devicedata.DeviceDataHandler;
import com.melnenex.utils.ReadingIdGenerator;
import com.melnenex.webservice.PatientTypeEnum;
import com.melnenex.webservice.StatusNotification;

import java.util.HashMap;
import java.util.List;

/*******************************************************************************
 * Description: Display synced BP Data and upload it to the server.
 * 
*******************************************************************************/

public class PatientHealthDataDisplayActivity extends Activity implements View.OnTouchListener 
{
	/*Log Tag*/
	private static final String TAG = "PatientHealthDataDisplay";
    /* UI Components declaration */
    private Typeface mTypeFace= null;
    /**
     * Shows the text StateTask leaves in errorMas; it is bound in initUI and filled only by
     * showErrorScreen.
     */
    private TextView mErrorMsgTextView = null;

    private TextView mUserNameTxt = null;
    
    /**
     * All six buttons share onTouch as their listener, which tells them apart by view id.
     */
    private Button mUploadNowBtn = null;
    private Button mUploadLaterBtn = null;
    private Button mGotoDeviceListScreenBtn = null;
    private Button mGotoPatientListScreenBtn = null;
    private Button tryAgainError = null;
    private Button saveDataUploadError = null;
    
    /**
     * Swapped as whole screens: main on create, uploading while StateTask runs, error after a
     * failed upload.
     */
    private RelativeLayout mUploadingLayout = null;
    private RelativeLayout mMainLayout = null;
    private RelativeLayout mUploadingErrorLayout = null;
    
    /* Blood Pressure Displays */
    EditText patientHighBP = null;
    /**
     * Read-only displays: initUI disables them and populatePatientData fills them from the health
     * data map.
     */
    EditText patientLowBP = null;
    EditText patientPulse = null;
    
        
    /*Variable Delcaration*/
	private String mPatientName = "";
	/**
	 * Taken from the launching intent and forwarded as extras to the device list, device type,
	 * saved-data and completion screens.
	 */
	private String mPatientID = "";
	private String mDeviceID = "";
	private String mDeviceType = "";
	
	/**
	 * Storage singleton used to insert the reading and, inside StateTask, to read, update and
	 * delete BP records.
	 */
	private DeviceDataHandler mDeviceDataHandlerObj = null;
	/*CoreLibraryInterface Reference Variable*/
    private CoreLibraryInterface mApiInterfaceObj = null;
    
    /**
     * Set during construction, so it is the activity itself; it is used as the context for toasts,
     * assets, storage and intents.
     */
    private Context mContext = this;
	
	/**
	 * Written on StateTask's background thread and read by a UI-thread runnable and by
	 * onPostExecute. doInBackground assigns it only when the server returns at least one reply.
	 * Otherwise it keeps its earlier value, which is false on the first run.
	 */
	private boolean result = false;
	/**
	 * StateTask sets this text for the error layout, and showErrorScreen clears it after showing
	 * it.
	 */
	String errorMas = "";
	
	/**
	 * Server replies from the latest upload, checked as one entry or as several.
	 */
	private List<StatusNotification> responseList = null;
	/**
	 * Text of the configured user type, compared ignoring case when the patient-list button is
	 * pressed.
	 */
	private String patientType = "";
	
    /* Method called when activity is created for first time */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);

        /*Remove Title bar*/
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The no-title request above has to come before setContentView, because Android throws if
        // a window feature is requested after content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        
        setContentView(R.layout.patient_healthdata_screen); 
        
        mUploadingLayout = (RelativeLayout)findViewById(R.id.uploading_layout);
        mMainLayout = (RelativeLayout)findViewById(R.id.main_layout);       
        mUploadingErrorLayout = (RelativeLayout)findViewById(R.id.uploaderror_layout);
        
        // Start on the main screen; StateTask and showErrorScreen switch to the other two layouts
        // later.
        mUploadingLayout.setVisibility(View.GONE);
        mMainLayout.setVisibility(View.VISIBLE);
        mUploadingErrorLayout.setVisibility(View.GONE);
        
        /*Initialized API Interface*/
        mApiInterfaceObj = new CoreLibraryInterfaceImpl();        
        mDeviceDataHandlerObj = DeviceDataHandler.getInstance(mContext);
        
        /*Apply Font Type*/
        mTypeFace = Typeface.createFromAsset(mContext.getAssets(),"Oxygen-Light.ttf");
        
        // The user type is fetched once here and kept as text for the patient-list branch in
        // onTouch.
        patientType = DeviceDataHandler.getInstance(mContext).getConfigurationInfo().getmUserType().toString();
        
        /*Initializing UI Components*/
        initUI();
        
        /*Getting Patient Related Information using Intent*/
        Bundle tmpBundle = getIntent().getExtras();
        
        // Without extras, the patient and device fields keep their initial values and are still
        // forwarded to later screens.
        if(tmpBundle!=null)
        {
        	mPatientName = tmpBundle.getString("patientname");
        	mPatientID = tmpBundle.getString("patientid");
        	mDeviceID = tmpBundle.getString("deviceid");
        	mDeviceType =tmpBundle.getString("devicetype");
		}
        
		 /*Set Patient Name and Apply Font*/
        mUserNameTxt = (TextView)findViewById(R.id.userNameHdrLbl);
        mUserNameTxt.setTypeface(mTypeFace);      
        mUserNameTxt.setText(mPatientName);
        mUserNameTxt.setTypeface(mTypeFace);

        /*Set Upload Now Button Font*/
        this.mUploadNowBtn = (Button)this.findViewById(R.id.uploadNowBtn);
        this.mUploadNowBtn.setTypeface(mTypeFace);
        // A touch listener is used instead of a click listener, so the action fires on finger-down
        // rather than on release.
        mUploadNowBtn.setOnTouchListener(this);

        /*Set Save Data Button Font*/
        this.mUploadLaterBtn = (Button)this.findViewById(R.id.saveDataBtn);
        this.mUploadLaterBtn.setTypeface(mTypeFace);
        mUploadLaterBtn.setOnTouchListener(this);
        
        /*Set GoTo Device List Button Font*/
        this.mGotoDeviceListScreenBtn = (Button)this.findViewById(R.id.tmpGotoDeviceListBtn);
        this.mGotoDeviceListScreenBtn.setTypeface(mTypeFace);
        mGotoDeviceListScreenBtn.setOnTouchListener(this);
        
        /*Set Patient List Button Font*/
        this.mGotoPatientListScreenBtn = (Button)this.findViewById(R.id.gotoPatientListBtn);
        this.mGotoPatientListScreenBtn.setTypeface(mTypeFace);
        mGotoPatientListScreenBtn.setOnTouchListener(this);
        
        /*Set Try Again Button Font*/
        this.tryAgainError = (Button)this.findViewById(R.id.tryagainerror);
        this.tryAgainError.setTypeface(mTypeFace);
        tryAgainError.setOnTouchListener(this);
        
        /*Set Save Data Button Font*/
        this.saveDataUploadError = (Button)this.findViewById(R.id.savedata_uploaderror);
        this.saveDataUploadError.setTypeface(mTypeFace);
        saveDataUploadError.setOnTouchListener(this);
        
        /*Populate Patient Health Data Information*/
        populatePatientData();
    }
    
    /* Method called when activity is in pause state */
    @Override
	protected void onPause() 
	{
		// These lifecycle overrides only log; no state is saved or released in them.
		super.onPause();
		Log.d(TAG, "Inside onPause()");
	}
	
	/* Method is called when activity comes on Top of Screen. */
	@Override
	protected void onResume() 
	{
		super.onResume();
		Log.d(TAG, "Inside onResume()");
	}
	
	/* Method called when activity is started */
	@Override
	protected void onStart() 
	{
		super.onStart();
		Log.d(TAG, "Inside onStart()");
	}
	
	/* Method called when activity moves to background state */
	@Override
	protected void onStop() 
	{
		super.onStop();
		Log.d(TAG, "Inside onStop()");

	}
	
	/* Method to initialize UI Components*/
    public void initUI()
    {
    	/*Initializing Blood Pressure related Components*/
    	patientHighBP = (EditText)findViewById(R.id.sysdatatxt);
    	patientLowBP = (EditText)findViewById(R.id.diadatatxt);
    	patientPulse = (EditText)findViewById(R.id.pulsedatatxt);
    	
    	// Disabled so the synced values cannot be edited before they are stored or uploaded.
    	patientHighBP.setEnabled(false);
    	patientLowBP.setEnabled(false);
    	patientPulse.setEnabled(false);
    	
    	// The error message view gets the custom font here because its text is set later from a
    	// background path.
    	this.mErrorMsgTextView = (TextView)findViewById(R.id.uploaderrornotificationmsg);
    	this.mErrorMsgTextView.setTypeface(mTypeFace);
    }
    
    /* Method to populate health data comes over sync*/
    public void populatePatientData()
    {
    	// The reading comes from the singleton filled by the Bluetooth sync, not from the intent;
    	// the logs let the two be compared.
    	BTMeasurementReadingData patientData_obj = BTMeasurementReadingData.getInstance();    	
    	Log.d(TAG, "Patient ID: "+patientData_obj.getmPatientId());
    	Log.d(TAG, "Patient Name: "+patientData_obj.getmPatientName());
    	Log.d(TAG, "Device ID: "+patientData_obj.getBpDeviceId());
    	Log.d(TAG, "Device Name: "+patientData_obj.getBpDeviceName());
    	Log.d(TAG, "Device Type: "+patientData_obj.getBpDeviceType());
    	Log.d(TAG, "Patient Name: "+mPatientName);
    	
    	// Without a health data map there is nothing to show or store, so the user is sent back to
    	// the device list with the same four extras.
    	if(patientData_obj.getHealthDataMap()!=null)
    	{
    		HashMap<String,String> healthData = patientData_obj.getHealthDataMap();
    		
    		Log.d(TAG, "High BP Data: "+healthData.get("highbp"));
    		// The keys highbp, lowbp and pulse fill the three fields, while time and date are only
    		// logged; a missing key gives null, which a TextView shows as empty.
    		patientHighBP.setText(healthData.get("highbp"));   		
    		
    		Log.d(TAG, "Low BP Data: "+healthData.get("lowbp"));
    		patientLowBP.setText(healthData.get("lowbp"));
    		
    		Log.d(TAG, "Pulse Data: "+healthData.get("pulse"));
    		patientPulse.setText(healthData.get("pulse"));
    		    		
    		Log.d(TAG, "Reading Timestamp: "+healthData.get("time"));
    		
    		Log.d(TAG, "Reading Date: "+healthData.get("date"));

    	}
    	else
    	{
			Toast.makeText(mContext, "No Patient Data Available!!!", Toast.LENGTH_SHORT).show();
			
			/*Navigate to Health Device List Activity*/
    		Intent commandActivity = new Intent(PatientHealthDataDisplayActivity.this, HealthDeviceListActivity.class);
			
			commandActivity.putExtra("patientname",mPatientName);
			commandActivity.putExtra("patientid", mPatientID);
			commandActivity.putExtra("deviceid", mDeviceID);
			commandActivity.putExtra("devicetype", mDeviceType);
			
			startActivity(commandActivity);
			// finish drops this screen so that Back does not return to a display with no reading.
			finish();
    	}
    }
    
    /* Method overriding OnTouch method of Button */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Only ACTION_DOWN is acted on; every other action goes straight to return false.
		switch(event.getAction())
		{
				case MotionEvent.ACTION_DOWN:
				{
					switch(v.getId())
					{
						case R.id.uploadNowBtn:
						{
								Log.d(TAG, "uploadNowButton..");
								
								/* Check Availability of Network Connection */
								if(this.isConnectingToInternet())
								{	
									/*Insert Data into Data Base*/
									boolean insertOperation = mDeviceDataHandlerObj.insertBPReadingDetail(BTMeasurementReadingData.getInstance().getHealthDataMap(), mDeviceID, mPatientID, ReadingIdGenerator.getInstance(mContext).getReadingId("bpreading",mPatientID));
									
									// The reading is stored locally before any upload, with an id
									// from ReadingIdGenerator keyed by table name and patient. If
									// the insert fails, no upload starts.
									if(insertOperation)
									{
										// A new task is built for every press, since an AsyncTask
										// instance can execute only once.
										StateTask asyntask = new StateTask();
										asyntask.execute();
									}
									else
									{
										ShowNotification.showNotification(mContext, "Unable to SaveData, Try Measurement Again!!");
									}
								}
								else
								{
									/* Show No Network Available */
									ShowNotification.showNotification(mContext,"No  Network is Available, Kindly Check Network Connection");
								}
							
							break;
						}
						case R.id.saveDataBtn:
						{
							Log.d(TAG, "saveDataButton..");
							
							// Stores the reading without uploading; dataSavedUploadLater holds the
							// guard and the navigation.
							dataSavedUploadLater();
							
							break;
						}
						// Goes to the device type screen with only the patient name and id.
						case R.id.tmpGotoDeviceListBtn:
						{
								/*Navigate to Home Activity*/
								 Intent gotoHomeActivity = new Intent(PatientHealthDataDisplayActivity.this, HealthDeviceTypeActivity.class);
								
								 gotoHomeActivity.putExtra("patientname", mPatientName);
								 gotoHomeActivity.putExtra("patientid", mPatientID);
								 
								 startActivity(gotoHomeActivity);
								 finish();

							break;
						}
						case R.id.tryagainerror:{
							
							// A retry inserts nothing new; it resends only what getBPReadingDetail
							// returns.
							if(this.isConnectingToInternet())
							{
								StateTask asyntask = new StateTask();
								asyntask.execute();
							}
							else
							{
									/* Show No Network Available */
									ShowNotification.showNotification(mContext,"No Network is Available, Kindly Check Network Connection");
							}
							
						}
						break;
						
						case R.id.savedata_uploaderror:
						{
								// The reading was stored before the upload; it waits there for a later upload.
								startActivity(new Intent(this, SaveDataUploadLater.class).putExtra("patientname", mPatientName).putExtra("patientid", mPatientID));
								finish();
						}
						break;
						
						case R.id.gotoPatientListBtn:
						{
								Log.d(TAG, "Goto Patient List Screen");
								
								Log.d(TAG, "patient type : "+patientType);
								
								// HC and CP user types go to SearchPatientListActivity and all
								// other types to HealthUserListActivity; neither screen gets
								// extras.
								if(patientType.equalsIgnoreCase(PatientTypeEnum.HC.toString()) || patientType.equalsIgnoreCase(PatientTypeEnum.CP.toString()))
								{								
									 Intent gotoPatientListActivity = new Intent(PatientHealthDataDisplayActivity.this, SearchPatientListActivity.class);
									 startActivity(gotoPatientListActivity);
									 finish();
								}
								else
								{		
									 Intent gotoPatientListActivity = new Intent(PatientHealthDataDisplayActivity.this, HealthUserListActivity.class);
									 startActivity(gotoPatientListActivity);
									 finish();
								}
								
							break;
						}
						
					}
				}
		}
		
		// Returning false leaves the event unconsumed, so the button still runs its normal touch
		// handling.
		return false;
	}
	
	/**
	 * Description: Used for inserting data into database and starting next activity to handle data
	 * @param: NA
	 * @return: NA 
	 */
	private void dataSavedUploadLater()
	{
			Log.d("dummy", mPatientName);
			Log.d("dummy id", mPatientID);
			
			// When mPatientName equals dummy001, nothing is stored, and the user stays on this
			// screen with only a toast.
			if(mPatientName.equals("dummy001"))
			{
				Toast.makeText(mContext,"Unable to Save Data, User Not Configured , Contact Northwind Professional",Toast.LENGTH_SHORT).show();
			}
			else
			{
				/*Insert Data into Data Base*/
				boolean insertOperation = mDeviceDataHandlerObj.insertBPReadingDetail(BTMeasurementReadingData.getInstance().getHealthDataMap(), mDeviceID, mPatientID, ReadingIdGenerator.getInstance(mContext).getReadingId("bpreading",mPatientID));
				
				// On success the saved-data screen gets all four patient and device extras, and
				// this screen closes.
				if(insertOperation)
				{
					/*Navigate to Save Data Succss screen*/
					Intent dataSavedActivity = new Intent(PatientHealthDataDisplayActivity.this, SaveDataUploadLater.class);
					
					dataSavedActivity.putExtra("patientname",mPatientName);
					dataSavedActivity.putExtra("patientid", mPatientID);
					dataSavedActivity.putExtra("devicetype", mDeviceType);
					dataSavedActivity.putExtra("deviceid", mDeviceID);
					
					startActivity(dataSavedActivity);
					finish();
				}
				else
				{
					Toast.makeText(getBaseContext(), "Unable to SaveData, Try Again!!", Toast.LENGTH_SHORT).show();
				}
			}
	}
	
	/* Method to check Network Connections Available either in form of WiFi or GPRS */
	private boolean isConnectingToInternet(){
	  // Returns true as soon as any listed network reports CONNECTED; a null manager or a null
	  // info array counts as offline.
	  Log.d(TAG, "Inside isConnectingToInternet()");
   ConnectivityManager connectivity = 
                         (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
   if (connectivity != null) 
   {
       NetworkInfo[] info = connectivity.getAllNetworkInfo();
       if (info != null) 
           for (int i = 0; i < info.length; i++) 
               if (info[i].getState() == NetworkInfo.State.CONNECTED)
               {
                   return true;
               }
   }
   return false;
	}
		
    /**
     * Upload task: onPreExecute switches to the uploading screen on the UI thread, doInBackground
     * does the network call and database updates off it, and onPostExecute hands result on.
     */
    class StateTask extends AsyncTask<Void , Void , Void>
    {
        protected void onPreExecute()
        {
        	Log.d(TAG, "Inside onPreExecute()");

            showUploadingDialog();
        }
        
        protected Void doInBackground(Void ...unused)
        {    
        	Log.d(TAG, "Inside doInBackground()");
        	
        	// The whole list is sent in a single call below, so it can carry more than the reading
        	// just inserted.
        	List<HashMap<String,String>> bpDataList = mDeviceDataHandlerObj.getBPReadingDetail();
        	
        	Log.d(TAG, "BP Data List Size: "+bpDataList.size());
        	
            if(bpDataList!= null && bpDataList.size()>0)
            {
                    // Replies land in the shared responseList; a null or empty reply list leaves
                    // result and errorMas untouched.
                    responseList = mApiInterfaceObj.sendBPDataToNetwork(bpDataList);
					
					if(responseList!=null && responseList.size()>0)
					{
						// Set to success first; the branches below turn it back to false for
						// failing replies.
						result = true;
						
						// A single reply is judged by its error code, while several replies are
						// counted instead.
						if(responseList.size()==1)
						{
							if(!responseList.get(0).getStatus())
							{								
								// The error code arrives as text and is parsed as an int, so a
								// non-numeric code throws NumberFormatException on the background
								// thread.
								switch(Integer.parseInt(responseList.get(0).getErrorCode()))
								{
									case 100:
									{
										errorMas = "Error!! Northwind Server is down";
										result = false;
										break;
									}
									case 101:
									{
										errorMas = "Error!! Northwind Database Sever is down.";
										result = false;
										break;
									}
									
									case 102:
									{
										errorMas = "Error!! Northwind Server Overloaded";
										result = false;
										break;
									}
									
									case 103:
									{
										errorMas = "Error!! No Privilages to access the interface";
										result = false;
										break;
									}
									
									case 200:
									{
										errorMas = "Error!! No Patient Record Found";
										result = false;
										break;
									}
									
									case 201:
									{
										errorMas = "Error!! No Health Device Found";
										result = false;
										break;
									}
									
									case 202:
									{
										errorMas = "Error!! Invalid input %parameter%";
										result = false;
										break;
									}
									
									case 203:
									{
										errorMas = "Error!! Mandatory  parameter  %parameter% missing";
										result = false;
										break;
									}
									
									case 204:
									{
										errorMas = "Error! Invalid Key  %key% is sent";
										result = false;
										break;
									}
									
									case 205:
									{
										errorMas = "Error! Measured Data is out of range";
										result = false;
										break;
									}
									
									case 206:
									{
										errorMas = "Error!! No Value Found";
										result = false;
										break;
									}
									
									case 207:
									{
										errorMas = "Error!! Device Not Registered with Patient";
										result = false;
										break;
									}
									
									case 208:
									{
										errorMas = "Error!! Invalid Value for the % Key %";
										result = false;
										break;
									}
									
									case 209:
									{
										// Code 209 counts as success: errorMas is emptied, result
										// stays true and the reply is marked as passed.
										errorMas = "";
										result = true;
										responseList.get(0).setStatus(true);
										break;
									}
									
									case 210:
									{
										errorMas = "Error!! No Key Found";
										result = false;
										break;
									}
									
									case 211:
									{
										errorMas = "Error!! No Blood Parameter Found";
										// Code 211 also deletes the stored reading by its
										// ReadingID from bpreading, so a retry will not send it
										// again.
										mDeviceDataHandlerObj.deleteRecord("bpreading", "ReadingID", responseList.get(0).getReadingId());
										result = false;
										break;
									}
																		
									case 212:
									{
										errorMas = "Error!! No Unit Found";
										result = false;
										break;
									}
																		
									default:
									{
										// Codes not listed above show the raw code text after the
										// prefix.
										errorMas = "Error! "+responseList.get(0).getErrorCode();
										result = false;
									}
								}
							}
							else
							{
								Log.d(TAG, "Inside else means status true and single record.");
								
								// This branch has exactly one reply, so the loop runs once.
								for(int i=0;i<responseList.size();i++)
								{
									mDeviceDataHandlerObj.updateBPReadingUploadStatus(responseList.get(i));
								}
								
							}
						}
						else
						{ /*If responseList size is more than 1 */
							
							int failedCount = 0;
							for(int i=0;i<responseList.size();i++)
							{
								
								// The same 209 rule is applied before the status test. Example:
								// replies OK, 209 and 205 give two updates and failedCount 1, so
								// result becomes false.
								if(!responseList.get(i).getStatus() && responseList.get(i).getErrorCode().equalsIgnoreCase("209"))
								{
									responseList.get(i).setStatus(true);
								}

								if(responseList.get(i).getStatus())
								{
									/*Update Record in Database*/
									mDeviceDataHandlerObj.updateBPReadingUploadStatus(responseList.get(i));
								}
								else
								{
									failedCount++;
								}
							}

							// result turns false when any entry still fails.
							if(failedCount>0)
							{
								errorMas = "Error in uploading. Please contact your Northwind Professional.";
								result = false;
							}

						}
					}
            }

            // The image change must run on the UI thread, and the runnable reads result when it
            // runs.
            runOnUiThread(new Runnable() 
            {
                public void run() 
                {
                    if(result)
                    {
                        ImageView img = (ImageView)findViewById(R.id.uploadingImg);
                        img.setImageResource(R.drawable.uploadinggreen);
                    }
                    else
                    {
                        ImageView img = (ImageView)findViewById(R.id.uploadingImg);
                        img.setImageResource(R.drawable.uploadingred);
                    }
                }
            });
            return null;
        }
        
        protected void onPostExecute(Void unused)
        {
        	Log.d(TAG, "Inside onPostExecute()");
            // onPostExecute runs on the UI thread after doInBackground returns, so result holds
            // the final outcome here.
            dissmissUploadingDialog(result);
        }
    } 	
    
    private void showUploadingDialog()
    {
    	 // The layouts are looked up again and the main screen is swapped for the uploading
    	 // screen.
    	 this.mUploadingLayout = (RelativeLayout)findViewById(R.id.uploading_layout);
         this.mMainLayout = (RelativeLayout)findViewById(R.id.main_layout); 
        
         this.mUploadingLayout.setVisibility(View.VISIBLE);
         this.mMainLayout.setVisibility(View.GONE);
         
         this.mUploadingErrorLayout = (RelativeLayout)findViewById(R.id.uploaderror_layout);
         this.mUploadingErrorLayout.setVisibility(View.GONE);
    }
    
    private void showErrorScreen()
	{
	    // It is called from a worker thread in dissmissUploadingDialog, so the view changes are
	    // posted to the UI thread.
	    runOnUiThread(new Runnable() 
	    {
	        public void run() 
	        {
	            Log.d(TAG, "Uploading Error");
	            
				mUploadingLayout = (RelativeLayout)findViewById(R.id.uploading_layout);
				mMainLayout = (RelativeLayout)findViewById(R.id.main_layout); 
				

				PatientHealthDataDisplayActivity.this.mUploadingLayout.setVisibility(View.GONE);
				PatientHealthDataDisplayActivity.this.mMainLayout.setVisibility(View.GONE);
				
				PatientHealthDataDisplayActivity.this.mUploadingErrorLayout = (RelativeLayout)findViewById(R.id.uploaderror_layout);
				PatientHealthDataDisplayActivity.this.mUploadingErrorLayout.setVisibility(View.VISIBLE);
				
				// The message view is updated only when errorMas holds text, and errorMas is then
				// cleared; otherwise the view keeps its previous text.
				if(!errorMas.equalsIgnoreCase(""))
				{
					PatientHealthDataDisplayActivity.this.mErrorMsgTextView.setText(errorMas);
					PatientHealthDataDisplayActivity.this.mErrorMsgTextView.setTextSize(18);
					errorMas = "";
				}
				
	        }
		});
	}
    
    /**
     * The parameter shadows the field of the same name; StateTask passes the field's value.
     */
    public void dissmissUploadingDialog(boolean result)
    {
        /* Dismiss dialog after some time*/
        if(result)
        {
        	Log.d(TAG, "Upload Complete!!!");
        	
            /* Starting Thread time */
           Thread splashThread = new Thread()
           {
                public void run() 
                {
                    try 
                    {
                        // The loop adds 100 per pass but sleeps 10 ms: 5000 / 100 = 50 passes,
                        // about 500 ms of sleep in total.
                        int waited = 0;
                        while(waited < 5000) 
                        {
                            sleep(10);
                            waited += 100;
                        }
                    }
                    catch(InterruptedException e) 
                    {
                        System.out.println("InterruptedException - PatientHealthDataDisplay");
                    }
                    finally
                    {
                    	// This runs in finally, so an interrupted sleep still reaches it;
                    	// deletePatientReading is called for BP only after a successful upload.
                    	mDeviceDataHandlerObj.deletePatientReading("BP");
                    	
                        // The completion screen gets all four patient and device extras, and this
                        // screen then finishes.
                        Intent uploadCompleteActivity = new Intent(mContext,DataUploadCompleteActivity.class);

                        uploadCompleteActivity.putExtra("patientid", mPatientID);
                        uploadCompleteActivity.putExtra("patientname",mPatientName);
                        uploadCompleteActivity.putExtra("deviceid", mDeviceID);
                        uploadCompleteActivity.putExtra("devicetype", mDeviceType);
                        
                        startActivity(uploadCompleteActivity);
                        finish();
                    }
                }
            };
            splashThread.start();
        }
        else
        {            
            /* Starting Thread time */
           Thread splashThread = new Thread()
           {
                public void run() 
                {
                    try 
                    {
                        int waited = 0;
                        // The pause is the same as in the success branch: 50 passes of 10 ms each.
                        while(waited < 5000) 
                        {
                            sleep(10);
                            waited += 100;
                        }
                    }
                    catch(InterruptedException e) 
                    {
                    	/* Error screen is shown in finally */
                    }
                    finally
                    {
                    	Log.d(TAG, "Network Error Occurred!!!");
                    	// Shows the error layout, where the try-again and save buttons decide the
                    	// next step.
                    	showErrorScreen();
                    }
                }
            };
            splashThread.start();
        }
    }
    
    /*Back Button Pressed*/
    @Override
    public void onBackPressed(){
                 // The default back handling runs first, then this screen still opens the device
                 // type screen with the patient name and id.
                 super.onBackPressed();

                /*Navigate to  Health Device Type  Screen*/
         		 Intent commandActivity = new Intent(PatientHealthDataDisplayActivity.this, HealthDeviceTypeActivity.class);
         		
         		commandActivity.putExtra("patientname",mPatientName);
                commandActivity.putExtra("patientid", mPatientID);
                
                 startActivity(commandActivity);
                 finish();
    }
    
    /*Destroy Activity Method */
    @Override
    protected void onDestroy() 
    {
          super.onDestroy();
    }
}
