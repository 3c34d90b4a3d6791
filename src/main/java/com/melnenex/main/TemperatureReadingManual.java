/*
 * Lets a user type a temperature by hand, stamp it with a chosen date and time, and then either
 * upload it at once or store it for a later upload. Touch handlers drive everything. Upload Now
 * stores the reading through DeviceDataHandler and then starts StateTask, which sends the
 * handler's temperature list to the network API on a background thread and records the result for
 * each reading. StateTask shares result, merrorMessage and responseList with the UI thread, and
 * onPostExecute hands result to dissmissUploadingDialog. After a short pause that method either
 * deletes the stored TEMP readings and opens the completion screen, or shows the error layout.
 * Three layouts (main, uploading and error) are toggled so that one of them is visible at a time.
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

import com.melnenex.corelibrary.interfacehandler.CoreLibraryInterface;
import com.melnenex.corelibrary.interfacehandler.CoreLibraryInterfaceImpl;
import com.melnenex.corelibrary.utils.Utility;
import com.melnenex.devicedata.DeviceDataHandler;
import com.melnenex.utils.BTConstants;
import com.melnenex.utils.ReadingIdGenerator;
import com.melnenex.webservice.PatientTypeEnum;
import com.melnenex.webservice.StatusNotification;

import java.util.HashMap;
import java.util.List;

public class TemperatureReadingManual extends Activity implements View.OnTouchListener{

	private static final String TAG = TemperatureReadingManual.class.getSimpleName();
	/**
	 * These start empty and are filled by onCreate from the launching intent's extras. With no
	 * extras they stay empty and are passed on as they are to later screens.
	 */
	private String mPatientName = "", mPatientID = "", mDeviceType = "",
			mDeviceID = "";
	private EditText mTempDataText;
	private TextView  mDateTime,mUserNameTxt,mErrorMsgTextView;
	private Button mUploadNowBtn, mUploadLaterBtn, mSaveDataUploadError,mTryAgainError,
	mGotoDeviceListScreenBtn,mGotoPatientListScreenBtn;
	private RelativeLayout mUploadingLayout,mMainLayout,mUploadingErrorLayout;
	/**
	 * Time of the reading, first from Utility.getDateTimeString and later from the picker if the
	 * user chooses one; getManualData sends it as timeStamp.
	 */
	private String mTimeStamp = null;
	/**
	 * The activity itself, used as the Context inside anonymous listeners and worker threads,
	 * where this would mean the inner object.
	 */
	private final Context mContext = this;
	private DeviceDataHandler mDeviceDataHandlerObj;
	/**
	 * Outcome of the last upload. StateTask writes it on the background thread, and the image
	 * update and onPostExecute read it on the UI thread.
	 */
	boolean result = false;
	private CoreLibraryInterface mApiInterfaceObj = null;
	private Typeface mTypeFace;
	/**
	 * Set by StateTask, then shown and cleared by showErrorScreen.
	 */
	private String merrorMessage = "";
	private List<StatusNotification> responseList = null;
	/**
	 * User type from the stored configuration, compared with PatientTypeEnum values to choose
	 * which patient list screen to open.
	 */
	private String patientType = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.temperature_reading_manual);
		mUploadingLayout = (RelativeLayout)findViewById(R.id.uploading_layout);
		mMainLayout = (RelativeLayout)findViewById(R.id.main_layout);
		mUploadingErrorLayout = (RelativeLayout)findViewById(R.id.uploaderror_layout);
		// Start with only the entry form visible; showUploadingDialog and showErrorScreen switch
		// the other layouts in later.
		mUploadingLayout.setVisibility(View.GONE);
		mMainLayout.setVisibility(View.VISIBLE);
		mUploadingErrorLayout.setVisibility(View.GONE);
		mApiInterfaceObj = new CoreLibraryInterfaceImpl();
		mDeviceDataHandlerObj = DeviceDataHandler.getInstance(mContext);
		patientType = DeviceDataHandler.getInstance(mContext).getConfigurationInfo().
				getmUserType().toString();
		mTypeFace = Typeface.createFromAsset(mContext.getAssets(),
				"Oxygen-Light.ttf");
		Bundle tmpBundle = getIntent().getExtras();

		if (tmpBundle != null) {
			mPatientName = tmpBundle.getString("patientname");
			mPatientID = tmpBundle.getString("patientid");
			mDeviceID = tmpBundle.getString("deviceid");
			mDeviceType = tmpBundle.getString("devicetype");
			Log.d(TAG, "PatientID: " + mPatientID + ", Patient Name: "
					+ mPatientName);
			Log.d(TAG, "DeviceID: " + mDeviceID + ", Device Type: "
					+ mDeviceType);
		}
		// initUI must run after the extras are read, because it writes mPatientName into the
		// header, and before the timestamp is shown, because it looks up mDateTime.
		initUI();
		// Default the reading time to now; the picker can replace it later.
		mTimeStamp = Utility.getDateTimeString();
		mDateTime.setText(DateTimePickerActivity.getDateTime(mTimeStamp));
		addOnClickListener();
	}
	private void addOnClickListener(){
		mDateTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DateTimePickerActivity.class);
				// The picked value comes back through onActivityResult under this same request
				// code.
				startActivityForResult(intent, BTConstants.DATE_TIME_PICK_REQUEST_CODE);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Only a successful pick with this request code changes the time, so cancelling keeps the
	    // previous timestamp. On RESULT_OK the returned data must carry time_stamp.
	    if(requestCode == BTConstants.DATE_TIME_PICK_REQUEST_CODE && resultCode == RESULT_OK) {
	    	String timestamp = data.getStringExtra("time_stamp");
	        mDateTime.setText(DateTimePickerActivity.getDateTime(timestamp));
	        mTimeStamp = timestamp;
	    }
	}
	
	private void initUI() {
		mDateTime = (TextView) findViewById(R.id.tm_datetimetxt);
		mUserNameTxt = (TextView) findViewById(R.id.userNameHdrLbl);
		mUserNameTxt.setText(mPatientName);
		mUserNameTxt.setTypeface(mTypeFace);
		mErrorMsgTextView = (TextView) findViewById(R.id.uploaderrornotificationmsg);
		mErrorMsgTextView.setTypeface(mTypeFace);
		mTempDataText = (EditText)findViewById(R.id.temperaturedatatext);
		mUploadNowBtn = (Button) findViewById(R.id.uploadNowBtn);
		mUploadNowBtn.setTypeface(mTypeFace);
		// Buttons use touch listeners rather than click listeners, so each action runs in onTouch
		// when the button is pressed.
		mUploadNowBtn.setOnTouchListener(this);
		mUploadLaterBtn = (Button) findViewById(R.id.saveDataBtn);
		mUploadLaterBtn.setTypeface(mTypeFace);
		mUploadLaterBtn.setOnTouchListener(this);
		mUploadLaterBtn.setClickable(true);
		mGotoDeviceListScreenBtn = (Button) findViewById(R.id.tmpGotoDeviceListBtn);
		mGotoDeviceListScreenBtn.setTypeface(mTypeFace);
		mGotoDeviceListScreenBtn.setOnTouchListener(this);
		mGotoPatientListScreenBtn = (Button) findViewById(R.id.tmpGotoPatientListbtn);
		mGotoPatientListScreenBtn.setTypeface(mTypeFace);
		mGotoPatientListScreenBtn.setOnTouchListener(this);
		mTryAgainError = (Button) findViewById(R.id.tryagainerror);
		mTryAgainError.setTypeface(mTypeFace);
		mTryAgainError.setOnTouchListener(this);
		mSaveDataUploadError = (Button) findViewById(R.id.savedata_uploaderror);
		mSaveDataUploadError.setTypeface(mTypeFace);
		mSaveDataUploadError.setOnTouchListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "Inside onDestroy()");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "Inside onPause()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "Inside onResume()");
	}

	@Override
	public void onBackPressed() {
		Log.d(TAG, "Inside onBackPressed()");
		// Back always opens the device type screen and finishes this one, rather than returning to
		// the previous screen.
		goToHomeScreen();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN does anything, so actions fire when the finger touches the button, not
		// on release. Returning false leaves the event unconsumed.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.uploadNowBtn:
				// The steps run in order: validate, check the network, store locally, then upload.
				// A failed upload therefore still leaves the reading stored, while with no network
				// nothing is stored.
				if(checkValidation()){
					if (isConnectingToInternet()) {
						if (mDeviceDataHandlerObj.insertTemperatureReadingDetail(getManualData(),
								mDeviceID, mPatientID,
								ReadingIdGenerator.getInstance(mContext).getReadingId("temperaturereading",mPatientID))) {
							StateTask asyntask = new StateTask();
							asyntask.execute();
						} else {
							Toast.makeText(mContext,
									"Unable to SaveData, Try Measurement Again!!",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(
								mContext,
								"No  Network is Available, Kindly Check Network Connection",
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			case R.id.saveDataBtn:
				if(checkValidation()){
					dataSavedUploadLater();
				}
				break;
			case R.id.tmpGotoDeviceListBtn:
				goToHomeScreen();
				break;
			case R.id.tryagainerror:
				// Retry starts a new upload without inserting the reading again, since it was
				// stored before the first attempt.
				if (isConnectingToInternet()) {
					StateTask asyntask = new StateTask();
					asyntask.execute();
				} else {
					Toast.makeText(mContext,"No  Network is Available, Kindly Check Network Connection",Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.savedata_uploaderror:
				// The reading was stored before the upload; it waits there for a later upload.
				startActivity(new Intent(this, SaveDataUploadLater.class).putExtra("patientname", mPatientName).putExtra("patientid", mPatientID));
				finish();
			break;
			case R.id.tmpGotoPatientListbtn:
				Log.d(TAG, "Goto Patient List Screen");
				Log.d(TAG, "patient type : "+patientType);
				// Either of these two PatientTypeEnum values opens the patient search list; any
				// other type opens the health user list.
				if(patientType.equalsIgnoreCase(PatientTypeEnum.HC.toString()) || patientType.equalsIgnoreCase(PatientTypeEnum.CP.toString())){
					Intent gotoPatientListActivity = new Intent(this,
							SearchPatientListActivity.class);
					startActivity(gotoPatientListActivity);
					finish();
				}else{
					Intent gotoPatientListActivity = new Intent(this,
							HealthUserListActivity.class);
					startActivity(gotoPatientListActivity);
					finish();
				}
				
				break;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * Stores the reading without uploading and moves to the saved screen. A fixed placeholder
	 * patient name is treated as no configured user, and then nothing is stored.
	 */
	private void dataSavedUploadLater() {
		if (mPatientName.equals("dummy001")) {
			Toast.makeText(getBaseContext(),
					"Unable to Save Data, User Not Configured , Contact Administrator",
					Toast.LENGTH_SHORT).show();
		} else {
			boolean insert = mDeviceDataHandlerObj.insertTemperatureReadingDetail(getManualData(), mDeviceID,
					mPatientID,
					ReadingIdGenerator.getInstance(mContext).getReadingId("temperaturereading",mPatientID));

			// On failure the activity stays open so the user can try again.
			if (insert) {
				Intent dataSavedActivity = new Intent(this,
						SaveDataUploadLater.class);
				dataSavedActivity.putExtra("patientname", mPatientName);
				dataSavedActivity.putExtra("patientid", mPatientID);
				dataSavedActivity.putExtra("devicetype", mDeviceType);
				dataSavedActivity.putExtra("deviceid", mDeviceID);
				startActivity(dataSavedActivity);
				finish();
			} else {
				Toast.makeText(getBaseContext(),
						"Unable to SaveData, Try Again!!", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
	
	
	/**
	 * Builds the row passed to insertTemperatureReadingDetail. temperature is the raw text as
	 * typed, not a parsed number. date is always today's date while timeStamp is the picked time,
	 * so the two can name different days when an earlier day was picked.
	 */
	public HashMap<String,String> getManualData(){
		HashMap<String,String> tempDataMap = new HashMap<String, String>();
		tempDataMap.put("temperature", mTempDataText.getText().toString());
		tempDataMap.put("date", Utility.getCurrentDate());
		tempDataMap.put("timeStamp", mTimeStamp);
		
		return tempDataMap;
	}
	/**
	 * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED; a missing
	 * service or array counts as offline. This checks link state only, not whether the server
	 * answers.
	 */
	private boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}

		}
		return false;
	}
	
	/**
	 * Runs the upload. onPreExecute shows the uploading layout on the UI thread, doInBackground
	 * sends the data and sets result and merrorMessage, and onPostExecute passes result on.
	 */
	class StateTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			showUploadingDialog();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			List<HashMap<String, String>> tempDataList = mDeviceDataHandlerObj
					.getTemperatureReadingDetail();
			Log.d(TAG, "TEMP Data List Size: " + tempDataList.size());

			// Nothing is sent when the handler returns no readings.
			if (tempDataList != null && tempDataList.size() > 0) {
				responseList = mApiInterfaceObj.sendTemperatureDataToNetwork(tempDataList);
				int i = 0, failedCount = 0;
				// A non-empty response makes the batch a success to begin with; the branches below
				// can turn it into a failure.
				if (responseList != null && responseList.size() > 0) {
					result = true;
					// With more than one response, each item is handled on its own. Successful
					// items are marked as uploaded in local storage and failed ones are only
					// counted. For example, with 3 responses of which 1 fails, 2 are marked and
					// the batch reports an error.
					if (responseList.size() != 1) {
						for (i = 0; i < responseList.size(); i++) {
							// error code 209 is treated as a successful upload
							if(!responseList.get(i).getStatus() && 
									(responseList.get(i).getErrorCode()).equalsIgnoreCase("209")){
								responseList.get(i).setStatus(true);
							}
							if (responseList.get(i).getStatus()) {
								mDeviceDataHandlerObj
										.updateTempReadingUploadStatus(responseList
												.get(i));
							} else {
								failedCount++;
							}
						}
					// Any failed item turns the batch into an error.
					if (failedCount > 0) {
						merrorMessage = "Error in uploading. Please contact your CareNova Professional.";
						result = false;
					}
				} else if (!responseList.get(0).getStatus()) {
					// Exactly one response and it failed, so its error code picks the message. The
					// code must be numeric, because Integer.parseInt throws NumberFormatException
					// otherwise.
					int errorCode = Integer.parseInt(responseList.get(0).getErrorCode());
						switch (errorCode) {
						case 200:
							merrorMessage = "Error!! No Patient Record Found";
							result = false;
							break;
						case 201:
							merrorMessage = "Error!! No Health Device Found";
							result = false;
							break;
						case 202:
							merrorMessage = "Error!! Invalid input %parameter%";
							result = false;
							break;
						case 203:
							merrorMessage = "Error!! Mandatory  parameter  %parameter% missing";
							result = false;
							break;
						case 204:
							merrorMessage = "Error! Invalid Key  %key% is sent";
							result = false;
							break;
						case 205:
							merrorMessage = "Error! Measured Data is out of range";
							result = false;
							break;
						case 206:
							merrorMessage = "Error!! No Value Found";
							result = false;
							break;
						case 207:
							merrorMessage = "Error!! Device Not Registered with Patient";
							result = false;
							break;
						case 208:
							merrorMessage = "Error!! Invalid Value for the % Key %";
							result = false;
							break;
						case 209:
							merrorMessage = "";
							result = true;
							responseList.get(0).setStatus(true);
							break;
						case 210:
							merrorMessage = "Error!! No Key Found";
							result = false;
							break;
						case 211:
							merrorMessage = "Error!! No Blood Parameter Found";
							// For this code the reading is also removed from local storage by its
							// ReadingID, so it will not be sent again.
							mDeviceDataHandlerObj.deleteRecord("temperaturereading", "ReadingID", responseList.get(0).getReadingId());
							result = false;
							break;
						case 212:
							merrorMessage = "Error!! No Unit Found";
							result = false;
							break;
						case 100:
							merrorMessage = "Error!! CareNova Server is down";
							result = false;
							break;
						case 101:
							merrorMessage = "Error!! CareNova Database Sever is down.";
							result = false;
							break;
						case 102:
							merrorMessage = "Error!! CareNova Server Overloaded";
							result = false;
							break;
						case 103:
							merrorMessage = "Error!! No Privilages to access the interface";
							result = false;
							break;
						default:
							// Unknown codes show the raw code text.
							merrorMessage = "Error! "+responseList.get(0).getErrorCode();
							result = false;
							break;
						}
				} else{
					Log.d(TAG, "Inside else means status true and single record.");
					// A single successful response is marked as uploaded in local storage.
					for (i = 0; i < responseList.size(); i++) {
						mDeviceDataHandlerObj
								.updateTempReadingUploadStatus(responseList
										.get(i));
					}
				}
			 }
			}
			// The uploading image is a view, and doInBackground runs off the UI thread, so the
			// change is posted to the UI thread. Green marks success and red marks failure.
			runOnUiThread(new Runnable() {
			      public void run() {
	              	if(result){
	              		((ImageView)(findViewById(R.id.uploadingImg))).setImageResource(R.drawable.uploadinggreen);
	              	}else{
	              		((ImageView)(findViewById(R.id.uploadingImg))).setImageResource(R.drawable.uploadingred);
	              	}
			      }
			});
			return null;
		}

		@Override
		protected void onPostExecute(Void paramVoid) {
			// onPostExecute runs on the UI thread after doInBackground returns, so result is final
			// by this point.
			dissmissUploadingDialog(result);
		}
	}
	
	/**
	 * Looks up the layouts again and shows only the uploading one; onPreExecute calls it on the UI
	 * thread.
	 */
	private void showUploadingDialog() {
		mUploadingLayout = (RelativeLayout)findViewById(R.id.uploading_layout);
		mMainLayout = (RelativeLayout)findViewById(R.id.main_layout);
		mUploadingLayout.setVisibility(View.VISIBLE);
		mMainLayout.setVisibility(View.GONE);
		mUploadingErrorLayout = (RelativeLayout)findViewById(R.id.uploaderror_layout);
		mUploadingErrorLayout.setVisibility(View.GONE);
	}
	
	private void showErrorScreen(){
		// Called from a worker thread in dissmissUploadingDialog, so the view changes are posted
		// to the UI thread.
		runOnUiThread(new Runnable() {
		public void run() {
			Log.d(TAG, "Uploading error");
			mUploadingLayout = (RelativeLayout)findViewById(R.id.uploading_layout);
			mMainLayout = (RelativeLayout)findViewById(R.id.main_layout);
			mUploadingLayout.setVisibility(View.GONE);
			mMainLayout.setVisibility(View.GONE);
			mUploadingErrorLayout = (RelativeLayout) findViewById(R.id.uploaderror_layout);
			mUploadingErrorLayout.setVisibility(View.VISIBLE);
			
			// A message is shown once and then cleared; with no message the view keeps whatever
			// text it already had.
			if(!merrorMessage.equalsIgnoreCase("")){
            mErrorMsgTextView.setText(merrorMessage);
            mErrorMsgTextView.setTextSize(18);
            merrorMessage = "";
		}
		}
		});

	}
	
	/**
	 * Both branches wait on a new thread so the green or red uploading image stays on screen
	 * briefly before the next screen appears.
	 */
	public void dissmissUploadingDialog(boolean value) {
		if (value) {
			Log.d(TAG, "Upload Complete!!!");
			Thread splashThread = new Thread() {
				@Override
				public void run() {
					int waited = 0;
					try {
						// Each pass sleeps 10 ms but adds 100 to waited, so the loop runs 50
						// passes, about 500 ms of sleep in all.
						while (waited < 5000) {
							sleep(10);
							waited += 100;
						}
					} catch (InterruptedException e) {
						// do nothing
					} finally {
						// The finally block runs even if the sleep is interrupted, so the stored
						// TEMP readings are deleted and the completion screen is opened in every
						// case.
						mDeviceDataHandlerObj.deletePatientReading("TEMP");
						Intent uploadCompleteActivity = new Intent(mContext,
								DataUploadCompleteActivity.class);
						uploadCompleteActivity.putExtra("patientid", mPatientID);
						uploadCompleteActivity.putExtra("patientname",
								mPatientName);
						uploadCompleteActivity.putExtra("deviceid", mDeviceID);
						uploadCompleteActivity.putExtra("devicetype",
								mDeviceType);
						startActivity(uploadCompleteActivity);
						finish();
					}
				}
			};
			splashThread.start();
		} else {
			Thread splashThread = new Thread() {
				@Override
				public void run() {
					int waited = 0;
					try {
						while (waited < 5000) {
							sleep(10);
							waited += 100;
						}
					} catch (InterruptedException e) {
						// do nothing
					} finally {
						Log.d(TAG, "Network Error Occurred!!!");
						// Failure leaves the stored readings in place, so they can be retried or
						// kept for later.
						showErrorScreen();
					}
				}
			};
			splashThread.start();
		}
	}
	
	/**
	 * Only an empty field is rejected; any other text, including spaces or non-numbers, passes.
	 */
	private boolean checkValidation(){
		boolean result = false;
		if(mTempDataText.getText().toString().equals("")){
			Toast.makeText(mContext, "Enter Temperature", Toast.LENGTH_SHORT).show();
			mTempDataText.setFocusable(true);
		}else{
			result = true;
		}
		return result;
	}
	
	/**
	 * Opens the device type screen for the same patient and finishes this activity, so pressing
	 * back from there does not come back here.
	 */
	private void goToHomeScreen() {
		Intent homeActivity = new Intent(this, HealthDeviceTypeActivity.class);
		homeActivity.putExtra("patientname", mPatientName);
		homeActivity.putExtra("patientid", mPatientID);
		startActivity(homeActivity);
		finish();
	}
}
