/*
 * Screen for entering or confirming a blood sugar reading, picking whether it was taken fasting or
 * after a meal, and then uploading it now or saving it for later. Both save paths first write the
 * reading to the local store through DeviceDataHandler. The upload path then sends every stored
 * blood sugar reading through CoreLibraryInterface on an AsyncTask, marks the accepted ones and,
 * after a short pause, moves to a completion screen or an error panel. The chosen type lives in
 * mBSTypeID and mBSTypeName. The spinner or the custom radio dialog sets them, and validation
 * needs them before any save. Every button is driven by ACTION_DOWN touch events rather than
 * clicks.
 */
package com.melnenex.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melnenex.corelibrary.interfacehandler.CoreLibraryInterface;
import com.melnenex.corelibrary.interfacehandler.CoreLibraryInterfaceImpl;
import com.melnenex.corelibrary.utils.Utility;
import com.melnenex.devicedata.DeviceDataHandler;
import com.melnenex.utils.BTConstants;
import com.melnenex.utils.BTUtility;
import com.melnenex.utils.ReadingIdGenerator;
import com.melnenex.utils.UtilMethos;
import com.melnenex.webservice.PatientTypeEnum;
import com.melnenex.webservice.StatusNotification;

import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the touch listener for all buttons, the type text view and the dialog's
 * radio buttons, so one switch in onTouch dispatches them all.
 */
public class BloodSugarReadingManual extends Activity implements View.OnTouchListener {

	private static final String TAG = "BSReadingManual";
	/**
	 * Three full-screen panels, of which only one is visible at a time: the entry form, the
	 * uploading animation and the upload error panel.
	 */
	private RelativeLayout mUploadingLayout, mMainLayout,
			mUploadingErrorLayout;
	private TextView mUserNameTxt, mDateTime;
	private TextView mErrorMsgTextView;
	private EditText mBSDataText;
	private Button mUploadNowBtn, mUploadLaterBtn, mGotoPatientListScreenBtn,mGotoDeviceListScreenBtn;
	private Button mTryAgainError, mSaveDataUploadError;
	private Typeface mTypeFace;
	private String mPatientName = "", mPatientID ="";
	private String mDeviceType = "", mDeviceID ="";
	/**
	 * Raw timestamp kept for storage; the visible date text is a formatted copy built by
	 * DateTimePickerActivity.getDateTime.
	 */
	private String mTimeStamp = null;
	private Spinner mBStypeSpinner;
	private MyCustomAdapter mBSTypeAdapter;
	private LinearLayout mDateTimeLayout;
	private final Context mContext = this;
	private TextView spinnertextview;
	private DeviceDataHandler mDeviceDataHandlerObj;
	/**
	 * Index 0 is the prompt, and indexes 1 and 2 are the two types; the selected index doubles as
	 * the stored type id, so reordering this array changes saved ids.
	 */
	String mBSTypeArrary[] = new String[] { "Please choose " ,"8 Hours Ago (Fasting)","2 Hours Ago (Post Meal)"};

	/*
	 * Use to store selected BS type
	 */
	private String mBSTypeID, mBSTypeName;

	/*
	 * Use to check whether record uploaded successfully or not on network
	 */
	boolean result = false;
	/*
	 * Use to make webservice call
	 */
	private CoreLibraryInterface mApiInterfaceObj = null;
	/*
	 * Use to store error message
	 */
	String errorMas = "";

	/**
	 * Filled by the background upload task; the worker thread also writes the result flag and
	 * errorMas, which the UI thread reads afterwards.
	 */
	private List<StatusNotification> responseList = null;
	private String measuremeantType = "";
    private String patientType = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.blood_sugar_reading_manual);
		
		mUploadingLayout = (RelativeLayout) findViewById(R.id.uploading_layout);
		mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
		mUploadingErrorLayout = (RelativeLayout) findViewById(R.id.uploaderror_layout);
		mUploadingLayout.setVisibility(View.GONE);
		mMainLayout.setVisibility(View.VISIBLE);
		mUploadingErrorLayout.setVisibility(View.GONE);
		mApiInterfaceObj = new CoreLibraryInterfaceImpl();
		mDeviceDataHandlerObj = DeviceDataHandler.getInstance(mContext);
        // User type from the stored configuration; later it decides which patient list screen the
        // patient-list button opens.
        patientType = DeviceDataHandler.getInstance(mContext).getConfigurationInfo().getmUserType().toString();
		mTypeFace = Typeface.createFromAsset(mContext.getAssets(),"Oxygen-Light.ttf");
		//Get Patient ID and Patient Name
		Bundle tmpBundle = getIntent().getExtras();
		// Without extras the patient and device fields keep their empty-string defaults.
		if (tmpBundle != null) {
			mPatientName = tmpBundle.getString("patientname");
			mPatientID = tmpBundle.getString("patientid");
			Log.d(TAG,"PatientID: " + mPatientID+", Patient Name: "+mPatientName);
			 
			measuremeantType = tmpBundle.getString("MeasurementType");
			
			//Get Device Type and Device ID
			mDeviceType = tmpBundle.getString("devicetype");
			mDeviceID = tmpBundle.getString("deviceid");
			Log.d(TAG,"DeviceID: " + mDeviceID+", DeviceType: "+mDeviceType);
		}
		
		initUI();
		
		// A reading passed in from a device arrives already measured, so the value field is
		// prefilled and the date/time row is hidden; the timestamp below is still set to now.
		if (measuremeantType.equalsIgnoreCase(BTUtility.MesurementType.DeviceReading
				.toString())) {
			String bsdata = tmpBundle.getString("MeasuredBSValue");
			mBSDataText.setText(bsdata);
			mDateTimeLayout.setVisibility(View.GONE);
		} else {
			mDateTimeLayout.setVisibility(View.VISIBLE);
		}

		// Defaults to the current time until the picker returns another one.
		mTimeStamp = Utility.getDateTimeString();
		mDateTime.setText(DateTimePickerActivity
				.getDateTime(mTimeStamp));
		
		addOnClickListener();
	}
	
	private void addOnClickListener() {

		mDateTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mContext,
						DateTimePickerActivity.class);
				startActivityForResult(intent, BTConstants.DATE_TIME_PICK_REQUEST_CODE);
			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed pick from the date/time picker replaces the timestamp; a cancelled
		// picker leaves the earlier value and its text unchanged.
		if (requestCode == BTConstants.DATE_TIME_PICK_REQUEST_CODE && resultCode == RESULT_OK) {
			String timestamp = data.getStringExtra("time_stamp");
			mDateTime.setText(DateTimePickerActivity
					.getDateTime(timestamp));
			mTimeStamp = timestamp;
		}
	}
	
	private void initUI() {

		mDateTime = (TextView) findViewById(R.id.bs_datetimetxt);
		mDateTimeLayout = (LinearLayout) findViewById(R.id.bs_layout_date_time);
		/*
		 * Blood sugar type selector
		 */
		spinnertextview = (TextView) this.findViewById(R.id.spinnertextview);
		spinnertextview.setText(mBSTypeArrary[0]);
		spinnertextview.setTypeface(mTypeFace);
		spinnertextview.setOnTouchListener(this);

		mUserNameTxt = (TextView) findViewById(R.id.userNameHdrLbl);
		mUserNameTxt.setText(mPatientName);
		mUserNameTxt.setTypeface(mTypeFace);

		mErrorMsgTextView = (TextView) findViewById(R.id.uploaderrornotificationmsg);
		mErrorMsgTextView.setTypeface(mTypeFace);

		mBSDataText = (EditText) findViewById(R.id.bsdatatext);

		mUploadNowBtn = (Button) findViewById(R.id.uploadNowBtn);
		mUploadNowBtn.setTypeface(mTypeFace);
		mUploadNowBtn.setOnTouchListener(this);

		mUploadLaterBtn = (Button) findViewById(R.id.saveDataBtn);
		mUploadLaterBtn.setTypeface(mTypeFace);
		mUploadLaterBtn.setOnTouchListener(this);
		mUploadLaterBtn.setClickable(true);

		mGotoDeviceListScreenBtn = (Button) findViewById(R.id.tmpGotoDeviceListBtn);
		mGotoDeviceListScreenBtn.setTypeface(mTypeFace);
		mGotoDeviceListScreenBtn.setOnTouchListener(this);

		mGotoPatientListScreenBtn = (Button) findViewById(R.id.gotoPatientListbtn);
		mGotoPatientListScreenBtn.setTypeface(mTypeFace);
		mGotoPatientListScreenBtn.setOnTouchListener(this);
		
		mTryAgainError = (Button) findViewById(R.id.tryagainerror);
		mTryAgainError.setTypeface(mTypeFace);
		mTryAgainError.setOnTouchListener(this);
		
		mSaveDataUploadError = (Button) findViewById(R.id.savedata_uploaderror);
		mSaveDataUploadError.setTypeface(mTypeFace);
		mSaveDataUploadError.setOnTouchListener(this);
		
		mErrorMsgTextView = (TextView) findViewById(R.id.uploaderrornotificationmsg);
		mErrorMsgTextView.setTypeface(mTypeFace);

		mBStypeSpinner = (Spinner) findViewById(R.id.bstypespinner);
		mBStypeSpinner.setPrompt("Select Option");
		mBSTypeAdapter = new MyCustomAdapter(mContext,R.layout.spinner_row,
				mBSTypeArrary);
		mBSTypeAdapter.setDropDownViewResource(R.layout.spinner_row);
		mBStypeSpinner.setAdapter(mBSTypeAdapter);
		
		// This listener and the radio dialog both write the same type fields, so whichever was
		// used last wins.
		mBStypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> parent,final View view,final int pos,
					final long id) {
				// Position 0 is the prompt, which the spinner also reports when it first shows; the
				// stored id is the position, as in the dialog: fasting gives "1".
				if (mBStypeSpinner.getSelectedItemPosition() > 0) {
					mBSTypeID = String.valueOf(mBStypeSpinner.getSelectedItemPosition());
					mBSTypeName = String.valueOf(mBStypeSpinner.getSelectedItem());
				}
				Log.d("BSReadingManual", "\nBS Type : " + mBSTypeID);
				Log.d("BSReadingManual", "\nSelected BS Option : "+ mBSTypeName);
				Log.d("BSReadingManual", "\nSelected BS Position : "+ (mBStypeSpinner.getSelectedItemId()+1));
			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) {
				Log.d("BSReadingManual", "onNothinSelected");
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG,"Inside onDestroy()");
	}	
	
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG,"Inside onPause()");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG,"Inside onResume()");		
	}
		
	@Override
	public void onBackPressed() {
		
		Log.d(TAG,"Inside onBackPressed");
		Intent healthActivity = new Intent(BloodSugarReadingManual.this,HealthDeviceTypeActivity.class);
		healthActivity.putExtra("patientname",mPatientName);
		healthActivity.putExtra("patientid",mPatientID);
		startActivity(healthActivity);
		finish();
			
	}
	
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {

		// Only the press is handled; move and release events fall through untouched.
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {

			case R.id.uploadNowBtn:
			{
				if (checkValidation()) 
				{
					if (isConnectingToInternet()) 
					{
						// The new reading is stored locally before the upload, so a failed upload
						// still leaves it in the store for Try Again or for a later upload. With
						// no network nothing is stored.
						boolean rowInserted = mDeviceDataHandlerObj.insertBSReadingDetail(getManualData(),
								mDeviceID,mPatientID,ReadingIdGenerator.getInstance(mContext).getReadingId("bloodsugarreading", mPatientID));
						if (rowInserted)
						{
							// The task uploads all stored blood sugar readings, not just this one.
							StateTask asyntask = new StateTask();
							asyntask.execute();
						} 
						else 
						{
							Toast.makeText(mContext,"Unable to SaveData, Try Measurement Again!!",Toast.LENGTH_SHORT).show();
						}
					}
					else 
					{
						Toast.makeText(mContext,"No  Network is Available, Kindly Check Network Connection",Toast.LENGTH_LONG).show();
					}
				}			
			}
			break;

			case R.id.saveDataBtn:
			{
				if (checkValidation()) 
				{
					dataSavedUploadLater();
				}
			}
			break;

			case R.id.tryagainerror: 
			{
				// Retries the upload without inserting again, because the reading was already
				// stored by the first attempt.
				if (isConnectingToInternet()) 
				{
					StateTask asyntask = new StateTask();  
					asyntask.execute();
				}
				else 
				{
					Toast.makeText(mContext,"No  Network is Available, Kindly Check Network Connection",Toast.LENGTH_LONG).show();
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

			case R.id.tmpGotoDeviceListBtn: 
			{			
				// Same destination and extras as the back key.
				Intent gotoHomeActivity = new Intent(BloodSugarReadingManual.this,HealthDeviceTypeActivity.class);
				gotoHomeActivity.putExtra("patientname",mPatientName);
				gotoHomeActivity.putExtra("patientid",mPatientID);
				startActivity(gotoHomeActivity);
				finish();
			}
			break;

			case R.id.gotoPatientListbtn: 
			{
				Log.d(TAG, "Goto Patient List Screen");
				Log.d(TAG, "patient type : " + patientType);
				// Users of type HC or CP get the patient search screen; every other type gets the
				// health user list.
				if (patientType.equalsIgnoreCase(PatientTypeEnum.HC.toString())
						|| patientType.equalsIgnoreCase(PatientTypeEnum.CP
								.toString())) {

					Intent gotoPatientListActivity = new Intent(
							BloodSugarReadingManual.this,
							SearchPatientListActivity.class);
					startActivity(gotoPatientListActivity);
					finish();

				} else {

					Intent gotoPatientListActivity = new Intent(
							BloodSugarReadingManual.this,
							HealthUserListActivity.class);
					startActivity(gotoPatientListActivity);
					finish();
				}
			}
			break;


			case R.id.spinnertextview:
				showDropDownBloodSugarTypeList();
				break;

			// Picking a radio entry sets the same id and name the spinner would set for that
			// position, shows the name in the text view and unchecks the others by hand, because
			// the buttons are not in a shared group.
			case R.id.radiobutton1: 
			{
				spinnertextview.setText(mBSTypeArrary[1]);
				mBSTypeID = String.valueOf(1);
				mBSTypeName = mBSTypeArrary[1];
				RadioButton radiobutton2 = (RadioButton) spinnerdialog.findViewById(R.id.radiobutton2);
				RadioButton radiobutton3 = (RadioButton) spinnerdialog.findViewById(R.id.radiobutton3);
				radiobutton2.setChecked(false);
				radiobutton3.setChecked(false);
				// Closes the dialog 200 ms later through the handler, so the tap's checked state
				// is visible briefly.
				ref.sleep(200);
			}
			break;
			
			case R.id.radiobutton2:
			{
				spinnertextview.setText(mBSTypeArrary[2]);
				mBSTypeID = String.valueOf(2);
				mBSTypeName = mBSTypeArrary[2];
				RadioButton radiobutton1 = (RadioButton) spinnerdialog.findViewById(R.id.radiobutton1);
				RadioButton radiobutton3 = (RadioButton) spinnerdialog.findViewById(R.id.radiobutton3);
				radiobutton1.setChecked(false);
				radiobutton3.setChecked(false);
				ref.sleep(200);
			}
			break;

			default:
			break;
			}	
			break;
		}
		// Returning false leaves the event unconsumed, so the views still run their own touch
		// handling, such as a radio button checking itself.
		return false;
	}
	
	/**
	* Blood Sugar Reading Data is insert in database
	*/
	private void dataSavedUploadLater() {
	 	/*
	 	 * "dummy001" means user is not configured
	 	 */
	  	if (mPatientName.equals("dummy001")) 
	  	{
	  		// A patient named with this placeholder value is refused before anything is written.
	  		Toast.makeText(getBaseContext(),"Unable to Save Data, User Not Configured , Contact Administrator",Toast.LENGTH_SHORT).show();
	  	} 
	  	else 
	  	{
	  		// Stores the reading under a new id from ReadingIdGenerator for the bloodsugarreading
	  		// table; on success the save-later screen receives the patient and device extras.
	  		boolean insert = mDeviceDataHandlerObj.insertBSReadingDetail(getManualData(),
	  				mDeviceID,mPatientID,ReadingIdGenerator.getInstance(mContext).getReadingId("bloodsugarreading", mPatientID));
	  		
	  		if (insert) 
	  		{
	  			Intent dataSavedActivity = new Intent(BloodSugarReadingManual.this,SaveDataUploadLater.class);
	  			dataSavedActivity.putExtra("patientname",mPatientName);
	  			dataSavedActivity.putExtra("patientid",mPatientID);
	  			dataSavedActivity.putExtra("devicetype", mDeviceType);
				dataSavedActivity.putExtra("deviceid", mDeviceID);
	  			startActivity(dataSavedActivity);
	  			finish();
	  		} 
	  		else 
	  		{
	  			Toast.makeText(getBaseContext(),"Unable to SaveData, Try Again!!",Toast.LENGTH_SHORT).show();
	  		}
	   }		
	}
	
	/*
	 * Collects the manual BS data to be stored into Phone Memory
	 */
	public HashMap<String, String> getManualData() {

		// The type fields stay null until a type is chosen, so callers run checkValidation first.
		// Date and time are the moment of saving, while timeStamp is the time the user picked or
		// the default set in onCreate.
		HashMap<String, String> bsDataMap = new HashMap<String, String>();
	    bsDataMap.put("bstypeid", mBSTypeID);
	    bsDataMap.put("bstypename", mBSTypeName);
		bsDataMap.put("sugar", mBSDataText.getText().toString());
		bsDataMap.put("date", Utility.getCurrentDate());
		bsDataMap.put("time", Utility.getCurrentTime());
		bsDataMap.put("timeStamp", mTimeStamp);
		return bsDataMap;
	}

	/*
	* Use to check network connection.
	*/
	private boolean isConnectingToInternet() {

	    // Returns true as soon as any network reports CONNECTED; it returns false when the service
	    // or the network list is null or when none is connected.
	    ConnectivityManager cm = (ConnectivityManager) mContext
	            .getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (cm != null) {
	        NetworkInfo[] info = cm.getAllNetworkInfo();
	        if (info != null) {
	            for (int i = 0; i < info.length; i++) {
	                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
	                    return true;
	                }
	            }
	        }
	    }
	  return false;
	}
	
	/**
	 * Method to show uploading dialog
	 */
	private void showUploadingDialog() 
	{
		// Runs on the UI thread from onPreExecute and swaps the form for the uploading panel.
		mUploadingLayout = (RelativeLayout) findViewById(R.id.uploading_layout);
		mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
		mUploadingLayout.setVisibility(View.VISIBLE);
		mMainLayout.setVisibility(View.GONE);
		mUploadingErrorLayout = (RelativeLayout) findViewById(R.id.uploaderror_layout);
		mUploadingErrorLayout.setVisibility(View.GONE);
		
	}
	/*
	* This Method prepare and display error dialog
	*/
	private void showErrorScreen(){
		
		// Called from a background splash thread, so the view changes are posted to the UI thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Log.d(TAG,"Uploading error");
				mUploadingLayout = (RelativeLayout) findViewById(R.id.uploading_layout);
				mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
				mUploadingLayout.setVisibility(View.GONE);
				mMainLayout.setVisibility(View.GONE);
				mUploadingErrorLayout = (RelativeLayout) findViewById(R.id.uploaderror_layout);
				mUploadingErrorLayout.setVisibility(View.VISIBLE);
				Log.d(TAG,"Error Msg : "+errorMas);
				// An empty errorMas leaves whatever text the error view already had.
				if(!errorMas.equalsIgnoreCase("")){
					mErrorMsgTextView.setText(errorMas);
					mErrorMsgTextView.setTextSize(18);
					// Clearing the message means a later error without a new message does not
					// repeat this one.
					errorMas = "";
				}									
			}
		});
	
	}
	/**
	 * Method to dismiss uploading dialog
	 */
	public void dissmissUploadingDialog(final boolean value) {

		//this method checking for update return value from network and 
		//display uploading complete or error dialog depends on error value.
		if(value){
			Log.d(TAG, "Upload Complete!!!");
			Thread splashThread = new Thread() {
				@Override
				public void run() {
					try {
						int waited = 0;
						// waited grows by 100 for each 10 ms sleep, so the loop runs 50 times and
						// pauses about 500 ms, not 5 seconds.
						while (waited < 5000) {
							sleep(10);
							waited += 100;
						}
					} catch (InterruptedException e) {
						// interrupted: move on to the completion screen below
					} finally {
						// Runs in finally, so an interrupted pause still clears the stored blood
						// sugar readings and opens the completion screen with the patient and
						// device extras.
						mDeviceDataHandlerObj.deletePatientReading("BS");
						Intent uploadCompleteActivity = new Intent(mContext,DataUploadCompleteActivity.class);			
						uploadCompleteActivity.putExtra("patientid", mPatientID);
						uploadCompleteActivity.putExtra("patientname", mPatientName);
						uploadCompleteActivity.putExtra("deviceid", mDeviceID);
						uploadCompleteActivity.putExtra("devicetype", mDeviceType);
					    startActivity(uploadCompleteActivity);
					    finish();					
					}
				}
			};
			splashThread.start();	
			
		}else{
			Thread splashThread = new Thread() {
				@Override
				public void run() {
					try {
						int waited = 0;
						while (waited < 5000) {
							sleep(10);
							waited += 100;
						}
					} catch (InterruptedException e) {
						// interrupted: show the error screen below
					} finally {
						Log.d(TAG, "Network Error Occurred!!!");
						// Leaves the stored reading in place; the error panel offers Try Again or
						// the save-later screen.
						showErrorScreen();
					}
				}
			};
			splashThread.start();
		}
		
	}

	/**
	 * This method checks that a blood sugar value is entered and a blood sugar type is selected.
	 */
	private boolean checkValidation() 
	{
		Log.d(TAG, "checkValidation");
		boolean result = false;
		// Only an empty value is rejected here; a value is accepted once any text is present.
		if (mBSDataText.getText().toString().equals("")) 
		{
			Toast.makeText(mContext,"Enter Blood Sugar Value", Toast.LENGTH_SHORT).show();
			mBSDataText.setFocusable(true);	
		} 
		else if (mBSTypeName==null) 
		{
			// mBSTypeName is still null when neither the spinner (past the prompt) nor the dialog
			// has chosen a type.
			Toast.makeText(mContext,"Select Blood Sugar Type", Toast.LENGTH_SHORT).show();
		} 
		else 
		{
			result = true;
		}
		return result;
	}

	/**
	 * This method shows the blood sugar type dialog
	 */
	Dialog spinnerdialog;

	private void showDropDownBloodSugarTypeList() {
		Log.d(TAG, "showDropDownBloodSugarTypeList");
		// A new dialog is built on every open and kept in spinnerdialog, which the radio cases and
		// RefreshHandler use to find and dismiss it.
		spinnerdialog = new Dialog(mContext);
		spinnerdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		spinnerdialog.setContentView(R.layout.spinnerdialog);

		TextView titletextview = (TextView) spinnerdialog.findViewById(R.id.titleText);
		titletextview.setText(mBSTypeArrary[0]);
		titletextview.setTypeface(mTypeFace);
		
		TextView radio1textview = (TextView) spinnerdialog.findViewById(R.id.radiobutton1text);
		radio1textview.setText(mBSTypeArrary[1]);
		radio1textview.setTypeface(mTypeFace);
		
		TextView radio2textview = (TextView) spinnerdialog.findViewById(R.id.radiobutton2text);
		radio2textview.setText(mBSTypeArrary[2]);
		radio2textview.setTypeface(mTypeFace);

		RadioButton radiobutton1 = (RadioButton) spinnerdialog.findViewById(R.id.radiobutton1);
		RadioButton radiobutton2 = (RadioButton) spinnerdialog.findViewById(R.id.radiobutton2);	
	
		radiobutton1.setOnTouchListener(this);
		radiobutton2.setOnTouchListener(this);
		
		
		// Pre-checks the button matching the current type id, so reopening the dialog shows the
		// earlier choice.
		if (mBSTypeID != null) {
			if (mBSTypeID.equals("1")) 
			{
				radiobutton1.setChecked(true);
			} 
			else if (mBSTypeID.equals("2")) 
			{
				radiobutton2.setChecked(true);
			}
			else  
			{
				radiobutton1.setChecked(false);
				radiobutton2.setChecked(false);
			}
			Log.d(TAG, "Selected BSTypeID: " + mBSTypeID);
		}
		spinnerdialog.show();
	}
	
	/*
	 * Spinner adapter to display the blood sugar types
	 */
	public class MyCustomAdapter extends ArrayAdapter<String> {

		public MyCustomAdapter(final Context context, final int textViewResourceId,
				final String[] objects) {
				super(context, textViewResourceId, objects);
			}

		@Override
		public View getDropDownView(final int position, final View convertView,
				final ViewGroup parent) {
				return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		public View getCustomView(final int position, final View convertView,
				final ViewGroup parent) {
				// Inflates a new row on each call rather than reusing convertView, and takes the
				// label from mBSTypeArrary by position.
				LayoutInflater inflater = getLayoutInflater();
				View mySpinner = inflater.inflate(R.layout.spinner_row, parent,
						false);
				CheckedTextView label = (CheckedTextView) mySpinner.findViewById(R.id.spinnerItem);
				label.setText(mBSTypeArrary[position]);

			return mySpinner;
		}
	}
	
	/*
	* Handler to dismiss the type dialog after a short delay
	*/
	RefreshHandler ref = new RefreshHandler();

	/**
	 * Built with the activity, so its messages are handled on the thread that created it.
	 */
	class RefreshHandler extends Handler {

		@Override
		public void handleMessage(final Message msg) {
			// Dismisses whichever dialog spinnerdialog currently holds.
			spinnerdialog.dismiss();
		}

		public void sleep(final long delayMillis) {
			Log.d("Hanldler Sleep", "Sleep");
			// Dropping any pending message first means rapid taps reset the 200 ms delay and the
			// dialog is dismissed once.
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	};
	
	//Other than UI thread class to make webservice call.
			class StateTask extends AsyncTask<Void, Void, Void> {

				/*
				 * This method runs on UI thread first and display uploading dialog
				 *  until another thread made network call and return result
				 */
				@Override
				protected void onPreExecute() 
				{
					// Runs on the UI thread before doInBackground starts.
					showUploadingDialog();
				}

				@Override
				protected Void doInBackground(final Void... arg0) 
				{
					// Every locally stored blood sugar reading is sent in one request, including
					// any left from earlier failed uploads.
					List<HashMap<String, String>> bsDataList =mDeviceDataHandlerObj.getBSReadingDetail();
					Log.d(TAG,"BS Data List Size: "+ bsDataList.size());
					if (bsDataList != null && bsDataList.size() > 0) 
					{
						responseList = mApiInterfaceObj.sendBSDataToNetwork(bsDataList);

						// A null or empty response leaves result at its previous value, which is
						// false unless an earlier pass set it.
						if (responseList != null && responseList.size() > 0) 
						{
							int attFailedCount = 0;
							result = true;
							// With several responses, each accepted one is marked uploaded, and a
							// single rejected one is enough to make the whole upload count as
							// failed.
							if (responseList.size() != 1) {
								for (int i = 0; i < responseList.size(); i++) 
								{
									Log.i(TAG,"Response : Patient Id: "+ responseList.get(i).getPatientId()+ "\nDevice Id: "
													+ responseList.get(i).getDeviceId()+ "\nReading Id: "
													+ responseList.get(i).getReadingId()+ "\nError Code: "
													+ responseList.get(i).getErrorCode()+ "\nStatus :"
													+ responseList.get(i).getStatus());

									// A rejection with code 209 is handled as if it had been
									// accepted, so that reading is marked uploaded like the
									// others.
									if (!responseList.get(i).getStatus()&& responseList.get(i).getErrorCode().equalsIgnoreCase("209")) 
									{
										responseList.get(i).setStatus(true);
									}
									if (responseList.get(i).getStatus())
									{
										mDeviceDataHandlerObj.updateBSReadingUploadStatus(responseList.get(i));
									} else 
									{	
										attFailedCount++;
									}
									
								}
								if (attFailedCount >= 1)
								{
									result = false;
									errorMas = "Error in uploading. Please contact your TrackMyBeat Professional.";
								}
							} 
							else 
							{
								// With one response, 209 also counts as success, 211 deletes that
								// reading from the local table by its ReadingID, and any other
								// code takes its message from UtilMethos.getErrorMessage.
								if (!responseList.get(0).getStatus())
								{
									if (responseList.get(0).getErrorCode().equalsIgnoreCase("209"))
									{
										errorMas = "";
										result = true;
										responseList.get(0).setStatus(true);
									}
									else if (responseList.get(0).getErrorCode().equalsIgnoreCase("211"))
									{
										errorMas = "Error!! No Blood Parameter Found";
										mDeviceDataHandlerObj.deleteRecord("bloodsugarreading", "ReadingID",responseList.get(0).getReadingId());
										result = false;
									}
									else {
									//show error message
									errorMas = UtilMethos.getErrorMessage(responseList.get(0).getErrorCode());
									result = false;
									}
								}
								else 
								{
									Log.d(TAG,"Inside else means status true and single record.");
									for (int i = 0; i < responseList.size(); i++) 
									{
										mDeviceDataHandlerObj.updateBSReadingUploadStatus(responseList.get(i));
									}
								}
							}
							
						}
					}
					// doInBackground runs off the UI thread, so the green or red uploading image
					// is set through runOnUiThread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (result) {
									((ImageView) findViewById(R.id.uploadingImg)).setImageResource(R.drawable.uploadinggreen);
								} else {
									((ImageView) findViewById(R.id.uploadingImg)).setImageResource(R.drawable.uploadingred);
								}
						}
					});
					return null;
				}
				/*
				 * This method runs on UI thread and use to dismiss uploading dialog.
				 */
				@Override
				protected void onPostExecute(Void param)
				{
					// Hands the final result to dissmissUploadingDialog, which picks the
					// completion screen or the error panel.
					dissmissUploadingDialog(result);	
					
				}
	}  
	
}
