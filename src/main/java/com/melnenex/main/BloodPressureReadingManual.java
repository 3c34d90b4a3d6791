/*
 * Lets a user record blood pressure readings for a patient, either typed into three fields or
 * passed in from a measuring device, then stores them locally and uploads them. onCreate reads the
 * patient, device and measurement-type extras, and the measurement type decides which layout shows
 * and whether readings come from the MeasuredBPData map; onNewIntent appends further device
 * readings to the same list. Upload Now validates, writes each reading through DeviceDataHandler,
 * then runs StateTask, which fetches the stored BP readings, sends them through
 * CoreLibraryInterface and sets the shared result and errorMessage fields. onPostExecute hands
 * result to dissmissUploadingDialog, which after a short pause either clears the stored BP
 * readings and opens the upload-complete screen or shows the error layout with retry and
 * save-later buttons.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lifesense.ble.bean.BloodPressureData;
import com.melnenex.adapter.BloodPressureReadingListAdapter;
import com.melnenex.corelibrary.interfacehandler.CoreLibraryInterface;
import com.melnenex.corelibrary.interfacehandler.CoreLibraryInterfaceImpl;
import com.melnenex.corelibrary.utils.Utility;
import com.melnenex.devicedata.DeviceDataHandler;
import com.melnenex.utils.BTConstants;
import com.melnenex.utils.BTUtility;
import com.melnenex.utils.ReadingIdGenerator;
import com.melnenex.webservice.PatientTypeEnum;
import com.melnenex.webservice.StatusNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every button in initUI registers this activity as its touch listener, so one onTouch switch on
 * the view id drives all button actions.
 */
public class BloodPressureReadingManual extends Activity implements View.OnTouchListener
{

	private static final String TAG = BloodPressureReadingManual.class.getSimpleName();
	
	//Variables to hold patient attributes..
	private String mPatientName = "";
	private String mPatientID = "";
	private String mDeviceType = "";
	private String mDeviceID = "";
	
	int c = 0;
	
	/**
	 * Timestamp attached to a manual reading; set to the current time in onCreate and replaced by
	 * the value the date-time picker returns in onActivityResult. Device readings carry their own
	 * timestamp instead.
	 */
	private String mTimeStamp = null;
	//Variable for showing Error Message..
	private TextView mErrorMsgTextView;
	/**
	 * The activity itself, kept as a Context for toasts, intents, the data handler and asset
	 * loading; the anonymous listener and threads use it in place of this.
	 */
	private final Context mContext = this;
	
	/**
	 * Outcome of the last StateTask run, written in doInBackground and read on the UI thread to
	 * pick the green or red uploading image, and by dissmissUploadingDialog to choose the success
	 * or error path.
	 */
	boolean result = false;
	
	//Manually entered reading values..
	private String mSystolicDataReading = "";
	/**
	 * With the systolic field above, these are copies of the three EditText values, filled only by
	 * checkValidation when all three are non-empty; getBPManualData reads these rather than the
	 * views, so validation must run before a manual insert.
	 */
	private String mDiastolicDataReading = "";
	private String mPulseDataReading = "";
	
	//UI components of BP Reading screen..
	private TextView mDateTime;
	private LinearLayout mDateTimeLayout;
	
	private LinearLayout mDeviceReadingLayout;
	private LinearLayout mManualRedingLayout;
	
	private EditText mSystolicData, mDiastolicData, mPulseData;
	private TextView mReadingLabels;
	private ListView mMultipeReadingListView;
	private BloodPressureReadingListAdapter mReadingAdapter;
	//List to store BP Data Objects..
	private List<BloodPressureData> mBPReadingList = new ArrayList<BloodPressureData>();
	/**
	 * Most recent device reading built from an intent's MeasuredBPData map; each one is also
	 * appended to mBPReadingList, which the list adapter displays and which the upload and save
	 * paths iterate.
	 */
	private BloodPressureData bpData;
	
	//Button to Upload data and save data for upload later..
	private Button mUploadNowBtn, mUploadLaterBtn, mGotoDeviceListBtn;
	private Button saveDataUploadError,tryAgainError;
	
	
	//Local Variable to hold Type Face for UI of Upload Screen..
	private Typeface mTypeFace;
	//Local Variable to hold BP Reading Details..
	private HashMap<String, String> bpHashMap;
	//Local variable of CoreLibraryInterface..
	private CoreLibraryInterface mApiInterfaceObj = null;
	//Local store object of DeviceDataHandle class..
	private DeviceDataHandler mDeviceDataHandlerObj;
	
	//Layout to show Upload Completed status..
	private RelativeLayout mUploadingLayout,mUploadingErrorLayout;
	//Layout to hold main there all UI Components..
	private RelativeLayout mMainLayout;
	
	//Strings to show error message..
	private String errorMessage = "";
	
	private TextView userNameTxt;
	private Button mGotoPatientListBtn;
	
	/**
	 * Measurement type extra from the launching intent; a value equal to DeviceReading, ignoring
	 * case, selects the device path everywhere, and any other value selects manual entry. It is
	 * read once in onCreate, so onNewIntent keeps the original mode.
	 */
	private String measuremeantType ="";
	
	/**
	 * Per-reading upload statuses returned by sendBPDataToNetwork; the task inspects each one and
	 * marks successes in the database.
	 */
	private List<StatusNotification> responseList = null;
	
	/**
	 * User type from the configuration, compared with the HC and CP names to choose which patient
	 * list the patient-list button opens.
	 */
	private String patientType ="";

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Log.d(TAG, "Inside OnCreate of BloodPressureReadingManual!!!");
		// The title feature has to be requested before setContentView, since window features can
		// no longer be requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.blood_pressure_reading_manual);

		/*
		 * Initialise UI Components
		 */
		mUploadingLayout = (RelativeLayout) findViewById(R.id.uploading_layout);
		mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
		mUploadingErrorLayout = (RelativeLayout) findViewById(R.id.uploaderror_layout);
		
		/*
		  Only the main layout is shown by default
		 */
		mUploadingLayout.setVisibility(View.GONE);
		mMainLayout.setVisibility(View.VISIBLE);
		mUploadingErrorLayout.setVisibility(View.GONE);
		
		//Creating Object of CoreLibraryInterfaceImpl Class..
		mApiInterfaceObj = new CoreLibraryInterfaceImpl();
		
		mDeviceDataHandlerObj = DeviceDataHandler.getInstance(mContext);
		
		// patientType is captured once here from the configuration held by the singleton data
		// handler.
		patientType = DeviceDataHandler.getInstance(mContext).getConfigurationInfo().getmUserType().toString();
		
		//Creating Object of Type face for UI components for Upload Screen..
		mTypeFace = Typeface.createFromAsset(mContext.getAssets(), "Oxygen-Light.ttf");
		//Fetching Data from Previous Screen using Bundle object..
		Bundle tmpBundle = getIntent().getExtras();
		// Without extras every patient and device field stays an empty string and measuremeantType
		// stays empty, so the screen opens in manual mode.
		if(tmpBundle != null)
		{
			mPatientName = tmpBundle.getString("patientname");
			mPatientID = tmpBundle.getString("patientid");
			Log.d(TAG, "PatientID: "+mPatientID+", Patient Name: "+mPatientName);
			
			measuremeantType = tmpBundle.getString("MeasurementType");
			
			mDeviceType = tmpBundle.getString("devicetype");
			mDeviceID = tmpBundle.getString("deviceid");
			Log.d(TAG, "DeviceID: "+mDeviceID+", Device Type: "+mDeviceType);
		}
		
		/*
		 * Calling method to init UI components to make reference of UI component..
		 */
		initUI();
		
		// initUI must have run before this point, since both branches toggle the layouts and the
		// label it looks up. In device mode the adapter is bound to mBPReadingList, so later
		// additions show up after notifyDataSetChanged.
		if(measuremeantType.equalsIgnoreCase(BTUtility.MesurementType.DeviceReading.toString())){
			
			mReadingAdapter = new BloodPressureReadingListAdapter(mContext,
					R.layout.blood_pressure_reading_list_row, mBPReadingList);
			mMultipeReadingListView.setAdapter(mReadingAdapter);
			
			/*
			 * Fetching Blood Pressure Data from previous activity..
			 */
			bpHashMap = (HashMap<String, String>)getIntent().getExtras().getSerializable("MeasuredBPData");
			Log.d(TAG, "Systolic: "+bpHashMap.get("highbp") + ", Diastolic: "+bpHashMap.get("lowbp")+", Pulse: "+bpHashMap.get("pulse")+", DateTime: "+bpHashMap.get("timeStamp"));
			/*
			 * Assigning values to Blood Pressure Object..
			 */
			bpData = new BloodPressureData();
			// The map is expected to hold highbp, lowbp, pulse and timeStamp as strings; the three
			// numbers go through Float.valueOf, so a missing or non-numeric value throws and
			// onCreate fails.
			bpData.setDate(bpHashMap.get("timeStamp"));
			bpData.setSystolic(Float.valueOf(bpHashMap.get("highbp")));
			bpData.setDiastolic(Float.valueOf(bpHashMap.get("lowbp")));
			bpData.setPulseRate(Float.valueOf(bpHashMap.get("pulse")));
			
			// Device mode hides the date-time row and the manual fields because the reading
			// carries its own timestamp.
			mDateTimeLayout.setVisibility(View.GONE);
			mDeviceReadingLayout.setVisibility(View.VISIBLE);
			mManualRedingLayout.setVisibility(View.GONE);
			mReadingLabels.setText("Blood Pressure Reading");
			
		}else{
			// Manual reading: show date time and manual entry fields
			mDateTimeLayout.setVisibility(View.VISIBLE);
			mDeviceReadingLayout.setVisibility(View.GONE);
			mManualRedingLayout.setVisibility(View.VISIBLE);
			mReadingLabels.setText("Enter Reading for today");
		}
		
		// The default timestamp is set in both modes, but only getBPManualData uses it; tapping
		// the date label replaces it through the picker.
		mTimeStamp = Utility.getDateTimeString();
		mDateTime.setText(DateTimePickerActivity.getDateTime(mTimeStamp));
		//Attaching Click Listener..
		addOnClickListener();
	 
		Log.d(TAG, "Exitting OnCreate()");
		
		// The first device reading is added only after the listeners are attached; setSelection
		// with the list size asks the list to move to its end so the newest entry is in view.
		if(measuremeantType.equalsIgnoreCase(BTUtility.MesurementType.DeviceReading.toString())){
			Log.d(TAG, "Systolic: "+bpHashMap.get("highbp") + ", Diastolic: "+bpHashMap.get("lowbp")+", Pulse: "+bpHashMap.get("pulse")+", DateTime: "+bpHashMap.get("timeStamp"));
			mBPReadingList.add(bpData);
			mReadingAdapter.notifyDataSetChanged();
			mMultipeReadingListView.setSelection(mBPReadingList.size());
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
		Log.d(TAG, "Inside onNewIntent()");
		// The mode comes from the field set in onCreate, not from the new intent, so extra
		// readings are only accepted while the screen is in device mode; in manual mode the new
		// intent is ignored. Each delivered reading becomes one more row, so several device
		// measurements can be uploaded together.
		if(measuremeantType.equalsIgnoreCase(BTUtility.MesurementType.DeviceReading.toString())){
			/*
			 * Fetching Blood Pressure Data from the new intent..
			 */
			bpHashMap = (HashMap<String, String>)intent.getExtras().getSerializable("MeasuredBPData");
			Log.d(TAG, "Systolic: "+bpHashMap.get("highbp") + ", Diastolic: "+bpHashMap.get("lowbp")+", Pulse: "+bpHashMap.get("pulse")+", DateTime: "+bpHashMap.get("timeStamp"));
			/*
			 * Assigning values to Blood Pressure Object..
			 */
			bpData = new BloodPressureData();
			bpData.setDate(bpHashMap.get("timeStamp"));
			bpData.setSystolic(Float.valueOf(bpHashMap.get("highbp")));
			bpData.setDiastolic(Float.valueOf(bpHashMap.get("lowbp")));
			bpData.setPulseRate(Float.valueOf(bpHashMap.get("pulse")));
			
			mBPReadingList.add(bpData);
			// The adapter shares mBPReadingList, so notifying after the add is enough to show the
			// new row.
			mReadingAdapter.notifyDataSetChanged();
			mMultipeReadingListView.setSelection(mBPReadingList.size());
		}
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		Log.d(TAG, "Inside onResume()");
	}
	
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	      super.onActivityResult(requestCode, resultCode, data);
	      // Only the picker's request code is handled; a cancelled pick leaves both the label and
	      // mTimeStamp unchanged.
	      if(requestCode == BTConstants.DATE_TIME_PICK_REQUEST_CODE)
	      {
	            // Make sure the request was successful
	            if (resultCode == RESULT_OK) 
	            {
	            	String timestamp = data.getStringExtra("time_stamp");
	            	//Updating the date time label on the screen..
	            	mDateTime.setText(DateTimePickerActivity.getDateTime(timestamp));
	            	mTimeStamp = timestamp;
				}
	       }
	}
	
	/**
	 * Looks up every view the other methods use and sets the font and touch listener on all six
	 * buttons. The header shows the patient name, so onCreate must read the extras and create
	 * mTypeFace before calling this.
	 */
	private void initUI() 
	{
		Log.d(TAG, "initUI()");
		userNameTxt = (TextView) findViewById(R.id.userNameHdrLbl);
		userNameTxt.setText(mPatientName);
		userNameTxt.setTypeface(mTypeFace);
		
		mSystolicData = (EditText) findViewById(R.id.mnsysdatatxt);
		
		mDiastolicData = (EditText) findViewById(R.id.mndiadatatxt);
		
		mPulseData = (EditText) findViewById(R.id.mnpulsedatatxt);
		
		mDateTime = (TextView) findViewById(R.id.bp_datetimetxt);
		
		mReadingLabels  = (TextView) findViewById(R.id.readingsucesstxt);
		mDateTimeLayout = (LinearLayout)findViewById(R.id.bp_layout_date_time);
		
		mDeviceReadingLayout = (LinearLayout) findViewById(R.id.rl_deivce_reading);
		mManualRedingLayout = (LinearLayout) findViewById(R.id.rl_manual_reading);
		mMultipeReadingListView = (ListView) findViewById(R.id.multipe_reading_list);
		
		
		mUploadNowBtn = (Button) findViewById(R.id.uploadNowBtn);
		//Setting Font style for Upload Button UI component..
		mUploadNowBtn.setTypeface(mTypeFace);
		mUploadNowBtn.setOnTouchListener(this);
		
		/*
		 * Assigning Upload Later button value..
		 */
		mUploadLaterBtn = (Button) findViewById(R.id.saveDataBtn);
		//Setting Font style for Upload Later Button UI component..
		mUploadLaterBtn.setTypeface(mTypeFace);
		mUploadLaterBtn.setOnTouchListener(this);
		
		mGotoDeviceListBtn = (Button) findViewById(R.id.tmpGotoDeviceListBtn);
		//Setting Font style for Goto Device List Button UI component..
		mGotoDeviceListBtn.setTypeface(mTypeFace);
		mGotoDeviceListBtn.setOnTouchListener(this);
		
		mGotoPatientListBtn = (Button) findViewById(R.id.gotoPatientListbtn);
		//Setting Font style for Goto Patient List Button UI component..
		mGotoPatientListBtn.setTypeface(mTypeFace);
		mGotoPatientListBtn.setOnTouchListener(this);
		
		tryAgainError = (Button) findViewById(R.id.tryagainerror);
		tryAgainError.setTypeface(mTypeFace);
		tryAgainError.setOnTouchListener(this);
		
		saveDataUploadError = (Button) findViewById(R.id.savedata_uploaderror);
		saveDataUploadError.setTypeface(mTypeFace);
		saveDataUploadError.setOnTouchListener(this);
		
		mErrorMsgTextView = (TextView) findViewById(R.id.uploaderrornotificationmsg);
		mErrorMsgTextView.setTypeface(mTypeFace);
		
		Log.d(TAG, "Exitting initUI()");

	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		Log.d(TAG, "Inside onDestroy()");
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		Log.d(TAG, "Inside onPause()");
	}
	
	@Override
	public void onBackPressed() 
	{
		// Back does not return to the previous screen; it opens the device type screen with the
		// patient extras and finishes this one.
		goToHomeScreen();
	}

	/**
	 * Acts on ACTION_DOWN only, so a button fires as soon as it is pressed rather than on release;
	 * returning false leaves the event unconsumed, so the button's own touch handling still runs.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		
		switch (event.getAction()) 
		{
		case MotionEvent.ACTION_DOWN:
			switch(v.getId())
			{
				case R.id.uploadNowBtn:
					Log.d(TAG, "uploadNowButton..");
					// Upload needs valid input and a connected network. The readings are stored
					// locally first, and the task then uploads what the database holds.
					if(checkValidation())
					{
						if(isConnectingToInternet())
						{
							if(measuremeantType.equalsIgnoreCase(BTUtility.MesurementType.DeviceReading.toString())){
								// resultInsert ends true only when every reading in the list was
								// inserted, and the first failure stops the loop. An empty list
								// leaves it false, which shows the unable-to-save message.
								// Example: with readings A, B and C, if B fails then C is never
								// inserted and no upload starts, though A stays stored.
								boolean resultInsert=false;
								for (BloodPressureData bpData : mBPReadingList) 
								{
									//Storing each reading in the database..
									if(!mDeviceDataHandlerObj.insertBPReadingDetail(getBPDeviceData(bpData), mDeviceID, mPatientID, ReadingIdGenerator.getInstance(mContext).getReadingId("bpreading", mPatientID)))
									{	
										resultInsert=false;
									break;
									}
									else{
										resultInsert=true;
									}
							}
								if(resultInsert){
									StateTask asyntask = new StateTask();
									asyntask.execute();
								}else{
									ShowNotification.showNotification(mContext,mContext.getString(R.string.unablesavedatatxt));
								}
								
								
						}else{
						// Manual mode stores a single reading built from the values
						// checkValidation copied; the task starts only if that insert succeeded.
						if(mDeviceDataHandlerObj.insertBPReadingDetail(getBPManualData(), mDeviceID, mPatientID, ReadingIdGenerator.getInstance(mContext).getReadingId("bpreading", mPatientID)))
						{
							StateTask asyntask = new StateTask();
							asyntask.execute();
						}
						else
						{
							ShowNotification.showNotification(mContext,mContext.getString(R.string.unablesavedatatxt));
						}
						}
						}
						else
						{
							ShowNotification.showNotification(mContext,mContext.getString(R.string.nontkconntxt));
						}
					}
				break;
				
				// Save later validates the same way but stores without a network check;
				// dataSavedUploadLater does the inserting and navigation.
				case  R.id.saveDataBtn:
					Log.d(TAG, "saveDataButton Clicked..");
					if(checkValidation())
					{
						dataSavedUploadLater();
					}
				break;
				
				case R.id.tmpGotoDeviceListBtn:
					Log.d(TAG, "gotoHomeButton Clicked..");
					goToHomeScreen();
				break;
				
				case R.id.gotoPatientListbtn:
					Log.d(TAG, "Goto Patient List Screen");
					Log.d(TAG, "patient type : "+patientType);
					// HC and CP user types go to the patient search list, any other type goes to
					// the health user list; either way this screen finishes.
					if(patientType.equalsIgnoreCase(PatientTypeEnum.HC.toString()) || patientType.equalsIgnoreCase(PatientTypeEnum.CP.toString())){
						Intent gotoPatientListActivity = new Intent(this, SearchPatientListActivity.class);
						startActivity(gotoPatientListActivity);
						finish();
					}else{
						Intent gotoPatientListActivity = new Intent(this, HealthUserListActivity.class);
						startActivity(gotoPatientListActivity);
						finish();
					}
					
				break;
				
				case R.id.tryagainerror:
					Log.d(TAG, "tryagainerror Clicked..");
					// Try again reruns the task without inserting again, since the readings were
					// stored before the first attempt and the task reads them back from the
					// database.
					if(isConnectingToInternet())
					{
						
						StateTask asyntask = new StateTask();
						asyntask.execute();
						
					}
					else
					{
						ShowNotification.showNotification(mContext,"No network is available, Kindly check network connection");
					}
					
					break;
					
				case R.id.savedata_uploaderror:
					Log.d(TAG, "saveData UploadError Button Clicked..");
					// The reading was stored before the upload; it waits there for a later upload.
					startActivity(new Intent(this, SaveDataUploadLater.class).putExtra("patientname", mPatientName).putExtra("patientid", mPatientID));
					finish();
					
					break;
			}
			// Every action other than ACTION_DOWN ends up here and does nothing.
			default:
				break;
		}
		return false;
	}
	
	/***
	 * Function to navigate user to SaveDataUploadLater Activity
	 */
	private void dataSavedUploadLater()
	{
		// Stores the readings without uploading, then opens SaveDataUploadLater with the patient
		// and device extras and finishes.
		Log.d(TAG, "Patient Name: "+mPatientName);
		Log.d(TAG, "Patient ID: "+mPatientID);
		// A patient named exactly dummy001 is refused with a toast; nothing is stored and the
		// screen stays open.
		if(mPatientName.equals("dummy001"))
		{
			Toast.makeText(BloodPressureReadingManual.this.mContext, "User Not Configured , Contact TMB Professional",Toast.LENGTH_SHORT).show();	
		}
		else
		{
			// Same all-or-stop insert loop as the upload path: the first failed insert stops it,
			// and an empty list also ends in the failure toast.
			if(measuremeantType.equalsIgnoreCase(BTUtility.MesurementType.DeviceReading.toString())){
				boolean resultInsert=false;
				for (BloodPressureData bpData : mBPReadingList) 
				{
					//Storing each reading in the database..
					if(!mDeviceDataHandlerObj.insertBPReadingDetail(getBPDeviceData(bpData), mDeviceID, mPatientID, ReadingIdGenerator.getInstance(mContext).getReadingId("bpreading", mPatientID)))
					{	
						resultInsert=false;
						break;
					}
					else{
						resultInsert=true;
					}
				}
				if(resultInsert){
				Intent dataSavedActivity = new Intent(this, SaveDataUploadLater.class);
				// With CLEAR_TOP, if a SaveDataUploadLater instance is already in the task, the
				// activities above it are closed and that instance receives the intent.
				dataSavedActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				dataSavedActivity.putExtra("patientname", mPatientName);
				dataSavedActivity.putExtra("patientid", mPatientID);
				dataSavedActivity.putExtra("devicetype", mDeviceType);
				dataSavedActivity.putExtra("deviceid", mDeviceID);
				startActivity(dataSavedActivity);
				finish();
				}else{
					Toast.makeText(getBaseContext(), "Unable to savedata, Try again!!", Toast.LENGTH_SHORT).show();
				}
				
				
			}else{
				
				if(mDeviceDataHandlerObj.insertBPReadingDetail(getBPManualData(), mDeviceID, mPatientID, ReadingIdGenerator.getInstance(mContext).getReadingId("bpreading", mPatientID)))
				{
					Intent dataSavedActivity = new Intent(this, SaveDataUploadLater.class);
					dataSavedActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					dataSavedActivity.putExtra("patientname", mPatientName);
					dataSavedActivity.putExtra("patientid", mPatientID);
					dataSavedActivity.putExtra("devicetype", mDeviceType);
					dataSavedActivity.putExtra("deviceid", mDeviceID);
					startActivity(dataSavedActivity);
					finish();
				}else{
					Toast.makeText(getBaseContext(), "Unable to savedata, Try again!!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/***
	 * Function to populate values of BP Data..
	 * @return BP Data values in form of HashMap..
	 */
	public HashMap<String, String> getBPManualData()
	{
		// Builds the map in the key layout insertBPReadingDetail receives. highbp, lowbp and pulse
		// hold the copied field text unchanged, date and time hold the moment of the call, and
		// timeStamp holds the picked or default time. Example: fields 120, 80 and 72 give highbp
		// 120, lowbp 80 and pulse 72.
		Log.d(TAG, "Inside getBPManualData()");
		HashMap<String, String> bpDataMap = new HashMap<String, String>();
		bpDataMap.put("highbp", mSystolicDataReading);
		bpDataMap.put("lowbp", mDiastolicDataReading);
		bpDataMap.put("pulse", mPulseDataReading);
		bpDataMap.put("date", Utility.getCurrentDate());
		bpDataMap.put("time", Utility.getCurrentTime());
		//Date Time Stamp..
		bpDataMap.put("timeStamp", mTimeStamp);
		
		Log.d(TAG, "Exitting getBPManualData()");
		return bpDataMap;
	}
	
	/***
	 * Function to populate values of BP Data..
	 * @return BP Data values in form of HashMap..
	 */
	public HashMap<String, String> getBPDeviceData(BloodPressureData bpDeviceData)
	{
		// Uses the same keys as getBPManualData, but the numbers are converted with String.valueOf
		// from the reading's getters. timeStamp is the reading's own date, while date and time are
		// still the current moment.
		Log.d(TAG, "Inside getBPDeviceData()");
		HashMap<String, String> bpDataMap = new HashMap<String, String>();
		bpDataMap.put("highbp", String.valueOf(bpDeviceData.getSystolic()));
		bpDataMap.put("lowbp", String.valueOf(bpDeviceData.getDiastolic()));
		bpDataMap.put("pulse", String.valueOf(bpDeviceData.getPulseRate()));
		bpDataMap.put("date", Utility.getCurrentDate());
		bpDataMap.put("time", Utility.getCurrentTime());
		//Date Time Stamp..
		bpDataMap.put("timeStamp", bpDeviceData.getDate());
		
		Log.d(TAG, "Exitting getBPDeviceData()");
		return bpDataMap;
	}
	
	private boolean isConnectingToInternet(){
		Log.d(TAG, "Inside isConnectingToInternet()");
		// Returns true as soon as any network the ConnectivityManager lists is in the CONNECTED
		// state; a missing manager or a null or empty list gives false. This checks only the local
		// connection state, not whether the server can be reached.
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
	/***
	 * Function pops up Uploading Notification on the screen..
	 */
	private void showUploadingDialog() 
	{
		// Runs from onPreExecute on the UI thread. It hides the main and error layouts and shows
		// the uploading layout; a pending errorMessage is moved into the message view at size 18
		// and then cleared, so it is not shown twice.
		mUploadingLayout = (RelativeLayout) findViewById(R.id.uploading_layout);
		mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
		mUploadingLayout.setVisibility(View.VISIBLE);
		mMainLayout.setVisibility(View.GONE);
		
		mUploadingErrorLayout = (RelativeLayout) findViewById(R.id.uploaderror_layout);
		mUploadingErrorLayout.setVisibility(View.GONE);
		
		if(!errorMessage.equalsIgnoreCase(""))
		{
			mErrorMsgTextView.setText(errorMessage);
			mErrorMsgTextView.setTextSize(18.0f);
			errorMessage = "";
		}
	}
	
	/**
	 * Function shows the Upload Error screen..
	 */
	private void showErrorScreen()
	{
		// Called from a background thread, so the view changes are posted with runOnUiThread. Both
		// other layouts are hidden and the message view gets the error text at size 16;
		// errorMessage is then cleared, so the next run starts blank. If the message is already
		// empty, whatever text the view held before stays.
		runOnUiThread(new Runnable()
		{			
			public void run()
			{
				Log.d(TAG, "Uploading Error");
				mUploadingLayout = (RelativeLayout) findViewById(R.id.uploading_layout);
				mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
				mUploadingLayout.setVisibility(View.GONE);
				mMainLayout.setVisibility(View.GONE);
				
				mUploadingErrorLayout = (RelativeLayout) findViewById(R.id.uploaderror_layout);
				mUploadingErrorLayout.setVisibility(View.VISIBLE);
				Log.d(TAG, "Error Msg : "+errorMessage);
				if(!errorMessage.equalsIgnoreCase(""))
				{
					mErrorMsgTextView.setText(errorMessage);
					mErrorMsgTextView.setTextSize(16.0f);
					errorMessage = "";
				}
			}
		});
	}
	/***
	 * Function to remove Uploading Notification from the screen..
	 * @param value
	 */
	public void dissmissUploadingDialog(boolean value)
	{
		// Both branches pause on a new thread so the green or red image stays visible for a
		// moment. The loop adds 100 to waited per 10 ms sleep, so it ends after 50 passes, about
		// half a second.
		if(value)
		{
			Log.d(TAG, "Upload Complete!!!");
			
			Thread splashThread = new Thread() 
			{
			    @Override
				public void run() 
			    {
			        try 
			        {
			        	int waited = 0;
			        	// Splash screen pause time
			 	        while (waited < 5000) 
			 	        {
			 	        	sleep(10);
			                waited += 100;
			 	        }
			        } 
			        catch(InterruptedException e)
			        {
			        	// An interrupted pause still moves on to the upload complete screen
			        }
			        finally
			        {
			 	        // Success removes the stored BP readings through deletePatientReading
			 	        // before opening the completion screen with the patient and device extras.
			 	        Log.d(TAG, "Delete BP Records!!");
						mDeviceDataHandlerObj.deletePatientReading("BP");

			 	        Intent uploadCompleteActivity = new Intent(mContext, DataUploadCompleteActivity.class);
			 	        uploadCompleteActivity.putExtra("patientid",mPatientID);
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
			Thread splashThread = new Thread() 
			{
			    @Override
				public void run() 
			    {
			        try 
			        {
			        	int waited = 0;
			        	// Splash screen pause time
			 	        while (waited < 5000) 
			 	        {
			 	        	sleep(10);
			                waited += 100;
			 	        }
			        } 
			        
			        catch(InterruptedException e)
			        {
			        	// An interrupted pause still shows the error screen
			        }
			        finally
			        {
			        	// Failure keeps the stored readings, so Try again or the save-data button
			        	// can still use them.
			        	Log.d(TAG, "Network Error Occurred!!!");
				        //Popping up Upload Error screen..
				        showErrorScreen();
			        }
			    }
			};
			
			splashThread.start();
		}
	}
	
	/***
	 * Function to check Validation..
	 * @return
	 */
	private boolean checkValidation()
	{
		// Device readings need no input and always pass. Manual mode checks systolic, diastolic,
		// then pulse, stopping at the first empty one with a toast; only when all three have text
		// are they copied into the reading fields. The text is not parsed here, so any non-empty
		// string passes.
		boolean valid = true;
		if(!measuremeantType.equalsIgnoreCase(BTUtility.MesurementType.DeviceReading.toString())){
			if(mSystolicData.getText().toString().equals(""))
			{
				Toast.makeText(mContext, "Enter Systolic Value",Toast.LENGTH_SHORT).show();
				mSystolicData.setFocusable(true);
				valid = false;
			}
			else if(mDiastolicData.getText().toString().equals(""))
			{
				Toast.makeText(mContext, "Enter Diastolic Value",Toast.LENGTH_SHORT).show();
				mDiastolicData.setFocusable(true);
				valid = false;
			}
			else if(mPulseData.getText().toString().equals(""))
			{
				Toast.makeText(mContext, "Enter Pulse Value",Toast.LENGTH_SHORT).show();
				mPulseData.setFocusable(true);
				valid = false;
			}else{
				mSystolicDataReading = mSystolicData.getText().toString();
				mDiastolicDataReading = mDiastolicData.getText().toString();
				mPulseDataReading = mPulseData.getText().toString();				
			}
		}
		
		return valid;
	}
	
	/***
	 * Function to navigate to the Home Device Type Screen..
	 */
	private void goToHomeScreen()
	{
		// Only the patient extras are passed on, not the device fields.
		Intent homeActivity = new Intent(this, HealthDeviceTypeActivity.class);
		homeActivity.putExtra("patientname",mPatientName);
		homeActivity.putExtra("patientid",mPatientID);
		startActivity(homeActivity);
		finish();
	}

	/***
	 * Function to add On Click Listener..
	 */
	private void addOnClickListener()
	{
		// Tapping the date label opens the picker for a result; onActivityResult matches the same
		// request code to update mTimeStamp.
		mDateTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				//Starting an child activity..
				Intent intent = new Intent(mContext, DateTimePickerActivity.class);
				startActivityForResult(intent, BTConstants.DATE_TIME_PICK_REQUEST_CODE);
			}
		});
	} 
	
	/***
	 * Task uploads stored BP readings to the Web Service..
	 *
	 */
	 class StateTask extends AsyncTask<Void, Void, Void>
	 {
		/**
		 * onPreExecute swaps in the uploading layout on the UI thread, doInBackground does the
		 * database read and the network call, and onPostExecute passes result on.
		 */
		@Override
		protected void onPreExecute()
		{
			Log.d(TAG, "Inside onPreExecute()");
			showUploadingDialog();	
		}
		
		@Override
		protected Void doInBackground(Void... arg0) 
		{
			Log.d(TAG, "Inside doInBackground()");
			//Fetching BP Data List from Database..
			List<HashMap<String, String>> bpDataList = mDeviceDataHandlerObj.getBPReadingDetail();
			Log.d(TAG, "BP Data List Size: "+bpDataList.size());
			// Nothing is sent when the database holds no BP readings. result and errorMessage then
			// keep their values from before this run, which on a first run are false and empty.
			if(bpDataList != null && bpDataList.size()>0)
			{
				//Calling API and updating status of database..
				responseList = mApiInterfaceObj.sendBPDataToNetwork(bpDataList);
				// A non-empty response list first sets result to true, and the branches below turn
				// it false on errors.
				if(responseList!=null && responseList.size()>0)
				{
					result = true;
					
					// With a single response, a failed status is explained by its numeric error
					// code, which Integer.parseInt reads. Code 209 is treated as success and its
					// status is set to true, code 211 also deletes that reading by its ReadingID,
					// and any code not listed shows the raw code.
					if(responseList.size() == 1)
					{
						if(!responseList.get(0).getStatus())
						{
							switch(Integer.parseInt(responseList.get(0).getErrorCode()))
							{
							case 200:
								errorMessage = "Error!! No Patient Record Found";
								result = false;
								break;
							case 101:
								errorMessage = "Error!! TMB Database Sever is down.";
								result = false;
								break;
							case 103:
								errorMessage = "Error!! No Privilages to access the interface";
								result = false;
								break;
							case 100:
								errorMessage = "Error!! TMB Server is down";
								result = false;
								break;
							case 102:
								errorMessage = "Error!! TMB Server Overloaded";
								result = false;
								break;
							case 201:
								errorMessage = "Error!! No Health Device Found";
								result = false;
								break;
							case 202:
								errorMessage = "Error!! Invalid input %parameter%";
								result = false;
								break;
							case 203:
								errorMessage = "Error!! Mandatory  parameter  %parameter% missing";
								result = false;
								break;
							case 204:
								errorMessage = "Error! Invalid Key  %key% is sent";
								result = false;
								break;
							case 205:
								errorMessage = "Error! Measured Data is out of range";
								result = false;
								break;
							case 207:
								errorMessage = "Error!! Device Not Registered with Patient";
								result = false;
								break;
							case 206:
								errorMessage = "Error!! No Value Found";
								result = false;
								break;
							case 208:
								errorMessage = "Error!! Invalid Value for the % Key %";
								result = false;
								break;
							case 209:
								errorMessage = "";
								result = true;
								responseList.get(0).setStatus(true);								
								break;
							case 210:
								errorMessage = "Error!! No Key Found";
								result = false;
								break;
							case 211:
								errorMessage = "Error!! No Blood Parameter Found";
								mDeviceDataHandlerObj.deleteRecord("bpreading", "ReadingID", responseList.get(0).getReadingId());
								result = false;
								break;
							case 212:
								errorMessage = "Error!! No Unit Found";
								result = false;
								break;
							default:
								errorMessage = "Error! "+responseList.get(0).getErrorCode();
								result = false;
								break;	
							}
						}
						else
						{
							// A single successful response updates that reading's upload status in
							// the database.
							Log.d(TAG, "Inside else means status true and single record.");
							for(int i=0; i<responseList.size(); i++)
							{
								//Updating Status of network call in the database..
								mDeviceDataHandlerObj.updateBPReadingUploadStatus(responseList.get(i));
							}
						}
					}
					else
					{
						/**
						 * Checking list of responses..
						 */
						int count=0;
						
						// With several responses, a failed one carrying code 209 is turned into a
						// success first; each success updates its reading's status and each
						// failure raises count. Example: statuses true, false with 209 and false
						// with 205 update two readings, leave count at 1 and fail the batch with
						// the general message.
						for(int i=0; i<responseList.size(); i++)
	            		{
							if(!responseList.get(i).getStatus())
							{
								if(responseList.get(i).getErrorCode().equalsIgnoreCase("209"))
								{
									responseList.get(i).setStatus(true);
								}
							}

	            			if(responseList.get(i).getStatus())
	            			{	
	            				//Updating Status of network call when Success in the database..
	            				mDeviceDataHandlerObj.updateBPReadingUploadStatus(responseList.get(i));
	            			}
	            			else
	            			{
	            				count++;
	            			}
	            		}
	            		
						// Any failed response makes the batch fail, so the error view offers a retry.
						if(count>0)
		            	{
		            		errorMessage = "Error in uploading. Please contact your TrackMyBeat Professional.";
		            		result = false;
		            	}
						
					}	
				}
			}
			
			// The image is switched before onPostExecute runs, so its colour shows during the
			// pause that dissmissUploadingDialog adds.
			runOnUiThread(new Runnable()
			{			
				@Override
				public void run()
				{
					if(result)
					{
						ImageView uploadingImg = (ImageView)findViewById(R.id.uploadingImg);
						
						uploadingImg.setImageResource(R.drawable.uploadinggreen);
						
					}
					else
					{
						ImageView uploadingImg = (ImageView)findViewById(R.id.uploadingImg);
						
						uploadingImg.setImageResource(R.drawable.uploadingred);
						
					}
				}
			});
			return null;
		}
		
		@Override
	    protected void onPostExecute(Void param)
	    {
			Log.d(TAG, "Inside onPostExecute()");
			// Passes the result field set in doInBackground, since the task's own result type is
			// Void.
			dissmissUploadingDialog(result);
		}
	 }
}
