/*
 * Collects a blood pressure reading typed in by hand (systolic, diastolic and pulse) for one
 * patient. It stores the reading through DeviceDataHandler and then opens a save-for-later screen
 * or runs an upload sequence. Patient name and id arrive as intent extras and are passed on to
 * each screen this activity opens. Touches drive the flow: checkValidation copies the three fields
 * into reading strings, getBPManualData packs them with the current date and time, and the upload
 * path runs StateTask. StateTask shows the uploading layout, reads stored readings on a worker
 * thread and passes the field result to dissmissUploadingDialog, which after a short wait opens
 * the completion screen or shows the error layout.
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

import com.melnenex.corelibrary.utils.Utility;
import com.melnenex.devicedata.DeviceDataHandler;
import com.melnenex.utils.ReadingIdGenerator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HealthDataManualActivity extends Activity implements View.OnTouchListener
{
	private Typeface mTypeFace;
	
	/**
	 * Empty defaults keep the log calls and extras working when the activity starts without
	 * extras; Bundle.getString still returns null for an absent key.
	 */
	private String mPatientName = "", mPatientID = "";
	
	private EditText mSystolicData, mDiastolicData, mPulseData;
	private Button mUploadNowBtn, mUploadLaterBtn, mHomeBtn;
	private Button tryAgainError, saveDataUploadError;
	private TextView userNameTxt;
	
	/**
	 * Holds this activity so anonymous classes and threads can use it as the Context for toasts,
	 * intents and DeviceDataHandler.
	 */
	private final Context mContext = this;
	private DeviceDataHandler mDeviceDataHandlerObj;
	
	private static final String TAG = HealthDataManualActivity.class.getSimpleName();
	/**
	 * Only one of these three layouts is visible at a time: the entry form, the uploading screen
	 * or the upload error screen.
	 */
	private RelativeLayout mUploadingLayout, mMainLayout, mUploadingErrorLayout;
	
	/**
	 * Read by StateTask on both the worker and UI threads; it picks the green or red uploading
	 * image and the completion or error path in dissmissUploadingDialog.
	 */
	boolean result = false;
	
	/**
	 * Filled only by a passing checkValidation; getBPManualData reads these, so calling it before
	 * validation stores empty strings.
	 */
	private String mSystolicDataReading = "", mDiastolicDataReading = "", mPulseDataReading = "";
	
    /**
     * The window feature is requested before setContentView, as Android requires; requesting it
     * after the content is set throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"Inside OnCreate of HealthDataManualActivity!!!");
        
        /** Removing the Title Bar **/
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        /** Removing the Status Bar **/
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.blood_pressure_reading_manual);
        
        mUploadingLayout = (RelativeLayout) findViewById(R.id.uploading_layout);
		mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
		mUploadingErrorLayout = (RelativeLayout) findViewById(R.id.uploaderror_layout);
		// Starts on the entry form with the uploading and error layouts hidden.
		mUploadingLayout.setVisibility(View.GONE);
		mMainLayout.setVisibility(View.VISIBLE);
		mUploadingErrorLayout.setVisibility(View.GONE);
        
        // Every save, read and delete of readings in this activity goes through this one handler
        // object.
        mDeviceDataHandlerObj = DeviceDataHandler.getInstance(mContext);
        // The font is loaded from assets once here and applied to the header label and the buttons
        // in initUI.
        mTypeFace = Typeface.createFromAsset(mContext.getAssets(), "Oxygen-Light.ttf");
        
        /** Receiving the Data from the previous activity **/
        Bundle tmpBundle = getIntent().getExtras();
        if(tmpBundle != null)
        {
        	mPatientName = tmpBundle.getString("patientname");
        	mPatientID = tmpBundle.getString("patientid");
        	Log.d(TAG,"PatientID: "+mPatientID+", Patient Name: "+mPatientName);
        }
        
        // initUI must run after the extras are read because it writes mPatientName into the header
        // label.
        initUI();
        Log.d(TAG,"Exitting OnCreate()");
    }
    
    /**
     * Binds the views and registers this activity as touch listener for the upload-now, home,
     * try-again and save-after-error buttons.
     */
    private void initUI()
    {
    	Log.d(TAG,"initUI()");
    	
    	userNameTxt = (TextView) findViewById(R.id.userNameHdrLbl);
		userNameTxt.setText(mPatientName);
		userNameTxt.setTypeface(mTypeFace);
    	
    	mSystolicData = (EditText) findViewById(R.id.mnsysdatatxt);
    	mDiastolicData = (EditText) findViewById(R.id.mndiadatatxt);
    	mPulseData = (EditText) findViewById(R.id.mnpulsedatatxt);
    	
    	mUploadNowBtn = (Button) findViewById(R.id.uploadNowBtn);
    	mUploadNowBtn.setTypeface(mTypeFace);
    	mUploadNowBtn.setOnTouchListener(this);
    	
    	mUploadLaterBtn = (Button) findViewById(R.id.saveDataBtn);
    	mUploadLaterBtn.setTypeface(mTypeFace);
    	mUploadLaterBtn.setClickable(false);
    	
    	mHomeBtn = (Button) findViewById(R.id.tmpGotoDeviceListBtn);
    	mHomeBtn.setTypeface(mTypeFace);
    	mHomeBtn.setOnTouchListener(this);
    	
    	/** Initializing the Uploading Error screen UI elements **/
    	tryAgainError = (Button) findViewById(R.id.tryagainerror);
    	tryAgainError.setTypeface(mTypeFace);
    	tryAgainError.setOnTouchListener(this);
    	
    	saveDataUploadError = (Button) findViewById(R.id.savedata_uploaderror);
    	saveDataUploadError.setTypeface(mTypeFace);
    	saveDataUploadError.setOnTouchListener(this);
    	
    	Log.d(TAG,"Exitting initUI()");
    }
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	Log.d(TAG,"Inside onDestroy()");
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    	Log.d(TAG,"Inside onPause()");
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	Log.d(TAG,"Inside onResume()");
    }
    
    /**
     * Back leaves through the same path as the home button instead of returning to the previous
     * activity on the stack.
     */
    @Override
    public void onBackPressed()
    {
    	Log.d(TAG,"Inside onBackPressed");
    	goToHomeScreen();
    }
    
	/**
	 * Each action fires on ACTION_DOWN, when the finger first touches a button, not on release;
	 * returning false leaves the event unconsumed so the button keeps its normal touch handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				switch (v.getId()) 
				{
					case R.id.uploadNowBtn:
					{
						Log.d(TAG,"uploadNowButton..");
						// Validation runs first so the reading strings hold the current field text
						// before they are stored.
						if(checkValidation())
						{
							// The network is checked before anything is stored, so with no
							// connection nothing is saved and only a message appears.
							if(isConnectingToInternet())
							{
								// The reading is stored locally before the upload screen appears;
								// its id comes from ReadingIdGenerator, keyed by "bpreading" and
								// the patient id.
								if(mDeviceDataHandlerObj.insertBPReadingDetail(getBPManualData(), "MANUAL", mPatientID, ReadingIdGenerator.getInstance(mContext).getReadingId("bpreading", mPatientID)))
								{
									// An AsyncTask instance can be executed only once, so each
									// press creates a new one.
									StateTask asyntask = new StateTask();
									asyntask.execute();
								}
								else
								{
									ShowNotification.showNotification(mContext, mContext.getString(R.string.unablesavedatatxt));
								}
							}
							else
							{
								ShowNotification.showNotification(mContext, mContext.getString(R.string.nontkconntxt));
							}
						}
					}
					break;
					
					case R.id.saveDataBtn:
					{
						Log.d(TAG,"saveDataButton Clicked..");
						
						if(checkValidation())
						{
							dataSavedUploadLater();
						}
					}
					break;
				
					case R.id.tmpGotoDeviceListBtn:
					{
						Log.d(TAG,"gotoHomeButton Clicked..");
						goToHomeScreen();
						
					}
					break;
					
					case R.id.tryagainerror:
					{
						Log.d(TAG,"tryagainerror Clicked..");
						// Try again runs StateTask on the readings already stored; it does not
						// validate or insert the form values again.
						if(isConnectingToInternet())
						{
							StateTask asyntask = new StateTask();
							asyntask.execute();
						}
						else
						{
							ShowNotification.showNotification(mContext, "No network is available, Kindly check network connection");
						}
					}
					break;
					
					case R.id.savedata_uploaderror:
					{
						Log.d(TAG,"saveData UploadError Button Clicked..");
						// The reading was stored before the upload; it waits there for a later upload.
						startActivity(new Intent(this, SaveDataUploadLater.class).putExtra("patientname", mPatientName).putExtra("patientid", mPatientID));
						finish();
					}
					break;
				}
				break;
		}
		return false;
	}
	
	/**
	 * Saves the reading without uploading, then opens SaveDataUploadLater and finishes this
	 * screen; on a failed insert the form stays open for another attempt.
	 */
	private void dataSavedUploadLater()
	{
		Log.d(TAG,"Patient Name: "+mPatientName);
		Log.d(TAG,"Patient ID: "+mPatientID);
		
		// A patient named exactly dummy001 is refused with a message and nothing is stored.
		if(mPatientName.equals("dummy001"))
		{
			Toast.makeText(mContext, "User Not Configured , Contact HealthCo Professional", Toast.LENGTH_SHORT).show();
		}
		else
		{
			boolean insert = mDeviceDataHandlerObj.insertBPReadingDetail(getBPManualData(), "MANUAL", mPatientID, ReadingIdGenerator.getInstance(mContext).getReadingId("bpreading", mPatientID));
			if(insert)
			{
				Intent dataSavedActivity = new Intent(HealthDataManualActivity.this, SaveDataUploadLater.class);
				dataSavedActivity.putExtra("patientname", mPatientName);
				dataSavedActivity.putExtra("patientid", mPatientID);
				startActivity(dataSavedActivity);
				finish();
			}
			else
			{
				Toast.makeText(getBaseContext(), "Unable to savedata, Try again!!", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Keys are highbp, lowbp, pulse, date and time; the first three hold the strings captured by
	 * the last successful checkValidation, and date and time are taken when this is called.
	 */
	public HashMap<String, String> getBPManualData()
	{
		Log.d(TAG,"Inside getBPManualData()");
		HashMap<String, String> bpDataMap = new HashMap<String, String>();
    	bpDataMap.put("highbp", mSystolicDataReading);
    	bpDataMap.put("lowbp", mDiastolicDataReading);
    	bpDataMap.put("pulse", mPulseDataReading);
    	bpDataMap.put("date", Utility.getCurrentDate());
    	bpDataMap.put("time", Utility.getCurrentTime());
    	
    	Log.d(TAG,"Exitting getBPManualData()");
    	return bpDataMap;
	}
	
    /**
     * Returns true as soon as any network reports CONNECTED; a null ConnectivityManager or a null
     * network list counts as offline.
     */
    private boolean isConnectingToInternet()
    {
    	Log.d(TAG,"Inside isConnectingToInternet()");
        ConnectivityManager connectivity =  (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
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
	 * Runs on the UI thread from onPreExecute; it looks up the layouts again and shows only the
	 * uploading screen.
	 */
	private void showUploadingDialog()
	{
		mUploadingLayout = (RelativeLayout) findViewById(R.id.uploading_layout);
		mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
		mUploadingLayout.setVisibility(View.VISIBLE);
		mMainLayout.setVisibility(View.GONE);
		mUploadingErrorLayout = (RelativeLayout) findViewById(R.id.uploaderror_layout);
		mUploadingErrorLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Called from a background thread in dissmissUploadingDialog, so the view changes are posted
	 * to the UI thread; touching views off that thread throws.
	 */
	private void showErrorScreen()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Log.d(TAG,"Uploading Error");
				mUploadingLayout = (RelativeLayout) findViewById(R.id.uploading_layout);
				mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
				mUploadingLayout.setVisibility(View.GONE);
				mMainLayout.setVisibility(View.GONE);
				mUploadingErrorLayout = (RelativeLayout) findViewById(R.id.uploaderror_layout);
				mUploadingErrorLayout.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Both branches wait on a new thread, so the uploading screen stays visible briefly without
	 * blocking the UI thread, then take the path chosen by value.
	 */
	public void dissmissUploadingDialog(boolean value)
	{
		if(value)
		{
			Log.d(TAG,"Upload Complete!!!");
			Thread splashThread = new Thread()
			{
				@Override
				public void run()
				{
					try
					{
						// The counter rises by 100 for each 10 ms sleep, so the loop ends after 50
						// sleeps, about half a second rather than five seconds.
						int waited = 0;
						while (waited < 5000)
						{
							sleep(10);
							waited += 100;
						}
					}
					catch (InterruptedException e)
					{
						// An interrupted wait still moves on to the completion screen
					}
					finally
					{
						 /** Deleting the BloodPressure entries from database **/
						mDeviceDataHandlerObj.deletePatientReading("BP");
						
						// This runs in finally, so even after an interrupted wait the BP readings
						// are deleted and DataUploadCompleteActivity opens with the patient
						// extras; finishing removes this screen from the back stack.
						Intent uploadCompleteActivity = new Intent(mContext, DataUploadCompleteActivity.class);
						uploadCompleteActivity.putExtra("patientid", mPatientID);
						uploadCompleteActivity.putExtra("patientname", mPatientName);
						startActivity(uploadCompleteActivity);
						HealthDataManualActivity.this.finish();
					}
				}
			};
			splashThread.start();
		}
		else
		{
			Thread splashThread = new Thread()
			{
				@Override
				public void run()
				{
					try
					{
						int waited = 0;
						while (waited < 5000)
						{
							sleep(10);
							waited += 100;
						}
					}
					catch (InterruptedException e)
					{
						// An interrupted wait still moves on to the error screen
					}
					finally
					{
						Log.d(TAG,"Network Error Occurred!!!");
						// The entered values stay in the hidden form while the error layout shows
						// its buttons to retry or go to the save-later screen.
						showErrorScreen();
					}
				}
			};
			splashThread.start();
		}
	}
    
	/**
	 * Checks the fields in the order systolic, diastolic, pulse and reports only the first empty
	 * one. Only an empty string fails, so a field holding spaces passes. On success the three
	 * texts are copied into the reading fields.
	 */
	private boolean checkValidation()
	{
		boolean result = false;
		
		if(mSystolicData.getText().toString().equals(""))
    	{
			Toast.makeText(mContext, "Enter Systolic Value", Toast.LENGTH_SHORT).show();
			mSystolicData.setFocusable(true);
    	}
    	else if(mDiastolicData.getText().toString().equals(""))
    	{
    		Toast.makeText(mContext, "Enter Diastolic Value", Toast.LENGTH_SHORT).show();
			mDiastolicData.setFocusable(true);
    	}
    	else if(mPulseData.getText().toString().equals(""))
    	{
    		Toast.makeText(mContext, "Enter Pulse Value", Toast.LENGTH_SHORT).show();
			mPulseData.setFocusable(true);
    	}
    	else
    	{
    		mSystolicDataReading = mSystolicData.getText().toString();
    		mDiastolicDataReading = mDiastolicData.getText().toString();
    		mPulseDataReading = mPulseData.getText().toString();
    		
    		result = true;
    	}
		
		return result;
	}
	
	/**
	 * Opens HealthDeviceTypeActivity with the patient extras and finishes this activity, so back
	 * from there does not return here.
	 */
	private void goToHomeScreen()
	{
		Intent homeActivity = new Intent(HealthDataManualActivity.this, HealthDeviceTypeActivity.class);
		homeActivity.putExtra("patientname", mPatientName);
		homeActivity.putExtra("patientid", mPatientID);
		startActivity(homeActivity);
		finish();
	}
    
    /**
     * onPreExecute runs on the UI thread and shows the uploading screen, doInBackground runs on a
     * worker thread, and onPostExecute returns to the UI thread.
     */
    class StateTask extends AsyncTask<Void, Void, Void>
    {
		@Override
		protected void onPreExecute()
		{
			Log.d(TAG,"Inside onPreExecute()");
			/** Show the uploading screen */
	    	showUploadingDialog();
		}

		@Override
		protected Void doInBackground(Void... unused)
		{
			Log.d(TAG,"Inside doInBackground()");
			// Reads every stored BP reading and logs its PatientID, HealthDeviceID and TimeStamp
			// values.
			List<HashMap<String,String>> bpDataList = mDeviceDataHandlerObj.getBPReadingDetail();
			
			Iterator<HashMap<String,String>> bpListIterator = bpDataList.iterator();
			while(bpListIterator.hasNext())
			{
				HashMap<String,String> hashMap = bpListIterator.next();
				String patientID = hashMap.get("PatientID");
				String deviceID = hashMap.get("HealthDeviceID");
				String timeStamp = hashMap.get("TimeStamp");
				
				Log.d(TAG,"PatientID: "+patientID);
				Log.d(TAG,"DeviceID: "+deviceID);
				Log.d(TAG,"TimeStamp: "+timeStamp);
			}
			
			// The image change is posted to the UI thread because doInBackground runs off it; the
			// image is green when result is true and red otherwise.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if(result)
					{
						((ImageView)findViewById(R.id.uploadingImg)).setImageResource(R.drawable.uploadinggreen);
					}
					else
					{
						((ImageView)findViewById(R.id.uploadingImg)).setImageResource(R.drawable.uploadingred);
					}
				}
			});
			
			return null;
		}

		/**
		 * Runs on the UI thread after doInBackground returns and passes result on, which decides
		 * between the completion and error screens.
		 */
		@Override
		protected void onPostExecute(Void param)
		{
			Log.d(TAG,"Inside onPostExecute()");
			/** Leave the uploading screen after a short wait **/
			dissmissUploadingDialog(result);
		}
    }
}
