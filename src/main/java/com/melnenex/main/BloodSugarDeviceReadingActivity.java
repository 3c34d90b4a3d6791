/*
 * Collects one blood sugar reading for a patient, either typed by hand or passed in from a device
 * measurement, together with whether it was taken fasting or after a meal. The reading is either
 * uploaded now or stored for a later upload. Patient and device details arrive as intent extras in
 * onCreate and are passed on as extras to whichever screen comes next. Both the save and upload
 * paths first pass checkValidation and then write the reading to the local store through
 * DeviceDataHandler; StateTask then sends every stored blood sugar reading through the core
 * library and records each record's status. The shared fields result and errorMas carry the
 * outcome from the background task to dissmissUploadingDialog and the error screen, while three
 * sibling layouts (main, uploading, error) are switched so only one shows at a time.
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
import com.melnenex.utils.BTUtility;
import com.melnenex.utils.ReadingIdGenerator;
import com.melnenex.utils.UtilMethos;
import com.melnenex.webservice.PatientTypeEnum;
import com.melnenex.webservice.StatusNotification;

import java.util.HashMap;
import java.util.List;

/**
 * Every button, the type text view and the dialog radio buttons report their touches to onTouch,
 * which this class supplies as their listener.
 */
public class BloodSugarDeviceReadingActivity extends Activity implements
		View.OnTouchListener {
	private static final String TAG = "BSReadingManual";
	/**
	 * These start empty so logging and extras work when the intent has none; Bundle.getString can
	 * still set them to null when a key is missing.
	 */
	private String mPatientName = "", mPatientID = "";
	private String mDeviceType = "", mDeviceID = "";
	private final Context mContext = this;
	private DeviceDataHandler mDeviceDataHandlerObj;
	private TextView mUserNameTxt, spinnertextview;
	/**
	 * Index 0 is the prompt text and indexes 1 and 2 are the two reading types. The index, as a
	 * string, is what gets stored as mBSTypeID.
	 */
	String[] mBSTypeArrary = { "Please choose ", "8 Hours Ago (Fasting)",
			"2 Hours Ago (Post Meal)" };
	private EditText mBSDataText;
	private Typeface mTypeFace;
	private Button mUploadNowBtn, mTryAgainError, mUploadLaterBtn,
			mGotoDeviceListScreenBtn, mGotoPatientListScreenBtn,
			mSaveDataUploadError;
	private Spinner mBStypeSpinner;
	/**
	 * Both stay null until a type is chosen; checkValidation uses a null mBSTypeName to reject a
	 * reading that has no type.
	 */
	private String mBSTypeID, mBSTypeName;
	private MyCustomAdapter mBSTypeAdapter;
	/**
	 * StateTask writes this on its worker thread and onPostExecute reads it to choose between
	 * success and error handling, so the field, not a local, carries the outcome across threads.
	 */
	boolean result = false;
	private CoreLibraryInterface mApiInterfaceObj = null;
	/**
	 * Holds the message for the error screen; it is set during upload and cleared once shown.
	 */
	String errorMas = "";
	private TextView mErrorMsgTextView;
	/**
	 * The type-picker dialog built by showDropDownBloodSugarTypeList. The radio-button touch cases
	 * and RefreshHandler use it, so they rely on that dialog having been shown first.
	 */
	Dialog spinnerdialog;
	private List<StatusNotification> responseList = null;
	private LinearLayout mDateTimeLayout;
	private String measuremeantType = "";
	private String patientType = "";
	private RelativeLayout mUploadingLayout, mMainLayout, mUploadingErrorLayout;
	/**
	 * Created during construction on the main thread, so the no-argument Handler binds to the main
	 * looper and its delayed dismiss runs on the UI thread.
	 */
	RefreshHandler ref = new RefreshHandler();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android rejects window features that are
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Setting Layout.
		setContentView(R.layout.blood_sugar_reading_manual);

		mUploadingLayout = (RelativeLayout) findViewById(R.id.uploading_layout);
		mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
		mUploadingErrorLayout = (RelativeLayout) findViewById(R.id.uploaderror_layout);

		// Only the main entry layout shows at first; the uploading and error layouts are swapped
		// in later.
		mUploadingLayout.setVisibility(View.GONE);
		mMainLayout.setVisibility(View.VISIBLE);
		mUploadingErrorLayout.setVisibility(View.GONE);

		// Creating API interface Object
		mApiInterfaceObj = new CoreLibraryInterfaceImpl();

		mDeviceDataHandlerObj = DeviceDataHandler.getInstance(mContext);

		// Read once here; it decides which patient list screen the go-to-patient-list button
		// opens.
		patientType = DeviceDataHandler.getInstance(mContext)
				.getConfigurationInfo().getmUserType().toString();
		
		// Initialize Typeface for custom fonts.
		mTypeFace = Typeface.createFromAsset(mContext.getAssets(),
				"Oxygen-Light.ttf");

		// Get all data from the launching intent for Manual Reading
		// and Device Reading
		Bundle tmpBundle = getIntent().getExtras();
		// Without extras, the patient and device fields keep their empty defaults.
		if (tmpBundle != null) {
			mPatientName = tmpBundle.getString("patientname");
			mPatientID = tmpBundle.getString("patientid");

			Log.d(TAG, "PatientID: " + mPatientID + ", Patient Name: "
					+ mPatientName);

			measuremeantType = tmpBundle.getString("MeasurementType");
			mDeviceType = tmpBundle.getString("devicetype");
			mDeviceID = tmpBundle.getString("deviceid");

			Log.d(TAG, "DeviceID: " + mDeviceID + ", DeviceType: "
					+ mDeviceType);
		}

		// initUI must run before the date/time layout is hidden, since initUI is what looks up
		// mDateTimeLayout.
		initUI();
		mDateTimeLayout.setVisibility(View.GONE);

		// Device Reading Section
		if (measuremeantType.equalsIgnoreCase(BTUtility.MesurementType.DeviceReading
				.toString())) {
				double bsdata = tmpBundle.getDouble("bsdevicereading");
				mBSDataText.setEnabled(false);
				mBSDataText.setText(Double.toString(bsdata));
		}
	}

	/**
	 * Looks up each view, applies the custom font and attaches this activity as the touch
	 * listener. The visible type chooser is spinnertextview, which opens a dialog, while the
	 * spinner keeps its own selection listener.
	 */
	private void initUI() {
		spinnertextview = (TextView) findViewById(R.id.spinnertextview);
		spinnertextview.setText(mBSTypeArrary[0]);
		spinnertextview.setTypeface(mTypeFace);
		mDateTimeLayout = (LinearLayout) findViewById(R.id.bs_layout_date_time);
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
		// The adapter reads mBSTypeArrary by position, so the same three entries drive the spinner
		// rows and the dialog labels.
		mBSTypeAdapter = new MyCustomAdapter(mContext, R.layout.spinner_row,
				mBSTypeArrary);
		// Drop down list style.
		mBSTypeAdapter.setDropDownViewResource(R.layout.spinner_row);
		// Initialize blood sugar type spinner
		mBStypeSpinner.setAdapter(mBSTypeAdapter);
		// Spinner click listener
		mBStypeSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Position 0 is the prompt, which the spinner also reports when it first
						// shows; the stored id is the position, as in the dialog: fasting gives "1".
						if (mBStypeSpinner.getSelectedItemPosition() > 0) {
							mBSTypeID = String.valueOf(mBStypeSpinner
									.getSelectedItemPosition());
							mBSTypeName = String.valueOf(mBStypeSpinner
									.getSelectedItem());
						}

						Log.d(TAG, "\nBS Type : " + mBSTypeID);
						Log.d(TAG, "\nSelected BS Option : " + mBSTypeName);
						Log.d(TAG, "\nSelected BS Position : "
								+ (mBStypeSpinner.getSelectedItemId() + 1));
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						Log.d(TAG, "onNothinSelected");
					}
				});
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
		// Back returns to the device type screen with the patient extras and finishes this
		// activity, the same as the go-to-device-list button.
		Log.d(TAG, "Inside onBackPressed");
		Intent healthActivity = new Intent(BloodSugarDeviceReadingActivity.this,
				HealthDeviceTypeActivity.class);
		healthActivity.putExtra("patientname", mPatientName);
		healthActivity.putExtra("patientid", mPatientID);
		startActivity(healthActivity);
		finish();
	}

	// Touch Event
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Actions fire on touch-down rather than on click. Because the method returns false, the
		// event is not consumed and the views still get their normal press handling.
		switch (event.getAction()) {
		// Button Normal View (Touch Down)
		case MotionEvent.ACTION_DOWN:

			switch (v.getId()) {
			case R.id.uploadNowBtn:
				// The reading is stored locally before any upload, and only when a network is
				// connected; with no network nothing is saved and the user stays on this screen.
				if (checkValidation()) {
					if (isConnectingToInternet()) {
						// The reading id comes from ReadingIdGenerator for the bloodsugarreading
						// table and this patient; dataSavedUploadLater uses the same call.
						boolean insert = mDeviceDataHandlerObj
								.insertBSReadingDetail(
										getManualData(),
										mDeviceID,
										mPatientID,
										ReadingIdGenerator.getInstance(mContext).getReadingId("bloodsugarreading", mPatientID));

						if (insert) {
							// A fresh task is created each time, since an AsyncTask instance can
							// be executed only once.
							StateTask asyntask = new StateTask();
							asyntask.execute();
						} else {
							Toast.makeText(mContext,
									"Unable to SaveData, Try Measurement Again!!",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast
								.makeText(
										mContext,
										"No  Network is Available, Kindly Check Network Connection",
										Toast.LENGTH_LONG).show();
					}
				}
				break;
			case R.id.saveDataBtn:
				if (checkValidation()) {
					dataSavedUploadLater();
				}
				break;
			case R.id.tmpGotoDeviceListBtn:
				Intent gotoHomeActivity = new Intent(this,
						HealthDeviceTypeActivity.class);
				gotoHomeActivity.putExtra("patientname", mPatientName);
				gotoHomeActivity.putExtra("patientid", mPatientID);
				startActivity(gotoHomeActivity);
				finish();
				break;
			case R.id.gotoPatientListbtn:
				Log.d(TAG, "Goto Patient List Screen");
				Log.d(TAG, "patient type : " + patientType);
				// HC and CP user types go to the patient search screen; any other user type goes
				// to the health user list.
				if (patientType
						.equalsIgnoreCase(PatientTypeEnum.HC.toString()) || patientType
						.equalsIgnoreCase(PatientTypeEnum.CP.toString())) {
				Intent gotoPatientListActivity = new Intent(this,
						SearchPatientListActivity.class);
				startActivity(gotoPatientListActivity);
				finish();
				} else {
					Intent gotoPatientListActivity = new Intent(this,
							HealthUserListActivity.class);
					startActivity(gotoPatientListActivity);
					finish();
				}
				break;
			case R.id.tryagainerror:
				// Retry stores nothing new; StateTask resends whatever readings are already
				// stored.
				if (isConnectingToInternet()) {
					StateTask asyntask = new StateTask();
					asyntask.execute();
				} else {
					Toast
							.makeText(
									mContext,
									"No  Network is Available, Kindly Check Network Connection",
									Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.savedata_uploaderror:
				// The reading was stored before the upload; it waits there for a later upload.
				startActivity(new Intent(this, SaveDataUploadLater.class).putExtra("patientname", mPatientName).putExtra("patientid", mPatientID));
				finish();
				break;
			case R.id.spinnertextview:
				showDropDownBloodSugarTypeList();
				break;
			// Picks the first type, mirrors it in the text view and clears the other buttons in
			// the dialog. It then schedules the dialog to close 200 ms later through
			// RefreshHandler.
			case R.id.radiobutton1:
				spinnertextview.setText(mBSTypeArrary[1]);
				mBSTypeID = String.valueOf(1);
				mBSTypeName = mBSTypeArrary[1];
				RadioButton radiobutton21 = (RadioButton) spinnerdialog
						.findViewById(R.id.radiobutton2);
				RadioButton radiobutton31 = (RadioButton) spinnerdialog
						.findViewById(R.id.radiobutton3);
				radiobutton21.setChecked(false);
				radiobutton31.setChecked(false);

				ref.sleep(200);
				break;
			// Same as the first radio button but for the post-meal type, which gives id "2".
			case R.id.radiobutton2:
				spinnertextview.setText(mBSTypeArrary[2]);
				mBSTypeID = String.valueOf(2);
				mBSTypeName = mBSTypeArrary[2];
				RadioButton radiobutton12 = (RadioButton) spinnerdialog
						.findViewById(R.id.radiobutton1);
				RadioButton radiobutton32 = (RadioButton) spinnerdialog
						.findViewById(R.id.radiobutton3);
				radiobutton12.setChecked(false);
				radiobutton32.setChecked(false);
				ref.sleep(200);
				break;
			default:
				break;
			}
		// ACTION_DOWN falls through to here after its inner switch; other actions do nothing.
		default:
			break;
		}
		return false;
	}

	/**
	 * This method will be used to Data Saved & Upload Later
	 */
	private void dataSavedUploadLater() {

		// Checking for User Configured or Not
		if (mPatientName.equals("dummy001")) {
			// A patient named dummy001 is treated as an unconfigured user, so nothing is stored
			// and a toast explains why.
			Toast.makeText(getBaseContext(),
					"Unable to Save Data, User Not Configured , Contact Administrator",
					Toast.LENGTH_SHORT).show();
		} // User Configured
		else {
			// SaveData In DataBase for upload later
			boolean insert = mDeviceDataHandlerObj.insertBSReadingDetail(
					getManualData(),
					mDeviceID,
					mPatientID,
					ReadingIdGenerator.getInstance(mContext).getReadingId("bloodsugarreading", mPatientID));

			// On a successful insert the user moves to the upload-later screen with the patient
			// and device extras, and this activity finishes. On failure the entry stays on screen
			// so the user can try again.
			if (insert) {
				// Goes Save Data Upload Later Screen
				Intent dataSavedActivity = new Intent(this,
						SaveDataUploadLater.class);
				dataSavedActivity.putExtra("patientname", mPatientName);
				dataSavedActivity.putExtra("patientid", mPatientID);
				dataSavedActivity.putExtra("devicetype", mDeviceType);
				dataSavedActivity.putExtra("deviceid", mDeviceID);
				startActivity(dataSavedActivity);
				finish();
			} else {
				Toast
						.makeText(getBaseContext(),
								"Unable to SaveData, Try Again!!",
								Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * @return BS Value
	 */
	public HashMap<String, String> getManualData() {
		// Builds the row passed to insertBSReadingDetail. The value is the raw text of the entry
		// field, not parsed, and date, time and timestamp come from the clock at call time; for
		// example, "110" with fasting chosen gives bstypeid "1", bstypename "8 Hours Ago
		// (Fasting)" and sugar "110".
		HashMap<String, String> bsDataMap = new HashMap<String, String>();
		bsDataMap.put("bstypeid", mBSTypeID);
		bsDataMap.put("bstypename", mBSTypeName);
		bsDataMap.put("sugar", mBSDataText.getText().toString());
		bsDataMap.put("date", Utility.getCurrentDate());
		bsDataMap.put("time", Utility.getCurrentTime());
		bsDataMap.put("timeStamp", Utility.getDateTimeString());
		return bsDataMap;
	}

	/**
	 * Returns true as soon as any network reported by ConnectivityManager is in the CONNECTED
	 * state, whatever its type. It returns false when the service or its list is unavailable or
	 * when nothing is connected.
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
	 * custom adapter class for spinner layout
	 * 
	 */
	public class MyCustomAdapter extends ArrayAdapter<String> {
		public MyCustomAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {

			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			return getCustomView(position, convertView, parent);
		}

		/**
		 * Both the closed spinner view and the drop-down rows come from here. It inflates
		 * spinner_row and sets its CheckedTextView to the array entry at position, so position 0
		 * shows the prompt.
		 */
		public View getCustomView(int position, View convertView,
				ViewGroup parent) {

			View row = getLayoutInflater().inflate(R.layout.spinner_row,
					parent, false);

			CheckedTextView label = (CheckedTextView) row
					.findViewById(R.id.spinnerItem);
			label.setText(mBSTypeArrary[position]);
			return row;
		}
	}

	/**
	 * 
	 * Shows Dailog for Uploading.
	 */
	private void showUploadingDialog() {
		// Called from onPreExecute on the UI thread; it shows the uploading layout and hides both
		// the main and error layouts.
		mUploadingLayout = (RelativeLayout) findViewById(R.id.uploading_layout);
		mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);

		mUploadingLayout.setVisibility(View.VISIBLE);
		mMainLayout.setVisibility(View.GONE);
		mUploadingErrorLayout = (RelativeLayout) findViewById(R.id.uploaderror_layout);
		mUploadingErrorLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows Error screen in case of network problem or any issue.
	 */
	private void showErrorScreen() {
		// Called from a worker thread in dissmissUploadingDialog, so the view changes are posted
		// to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Do something on UI thread
				Log.d(TAG, "Uploading error");
				mUploadingLayout = (RelativeLayout) findViewById(R.id.uploading_layout);
				mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);

				mUploadingLayout.setVisibility(View.GONE);
				mMainLayout.setVisibility(View.GONE);
				mUploadingErrorLayout = (RelativeLayout) findViewById(R.id.uploaderror_layout);
				mUploadingErrorLayout.setVisibility(View.VISIBLE);
				Log.d(TAG, "Error Msg : " + errorMas);
				// The error text is replaced only when a message is pending, and the message is
				// cleared afterwards; a later failure without a message therefore leaves the text
				// view's previous text in place.
				if (!errorMas.equalsIgnoreCase("")) {
					mErrorMsgTextView.setText(errorMas);
					mErrorMsgTextView.setTextSize(18);
					errorMas = "";
				}
			}
		});
	}

	/**
	 * Dismiss the uploadingDialog.
	 */
	public void dissmissUploadingDialog(boolean value) {
		// Either way, a worker thread waits before moving on. The loop adds 100 for each 10 ms
		// sleep, so it runs 50 times, about half a second, before the finally block runs.
		if (value) {
			Log.d(TAG, "Upload Complete!!!");
			// create a thread that waits briefly and then finishes.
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

					} finally {
						// This runs in finally, so an interrupt skips only the wait. It asks
						// DeviceDataHandler to delete the BS patient readings before opening the
						// upload-complete screen with the patient and device extras.
						mDeviceDataHandlerObj.deletePatientReading("BS");
						Intent uploadCompleteActivity = new Intent(mContext,
								DataUploadCompleteActivity.class);
						uploadCompleteActivity.putExtra("patientid",
								mPatientID);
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
			// create a thread that waits briefly and then shows the error
			// screen.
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

					} finally {
						Log.d(TAG, "Network Error Occurred!!!");
						// A failure leaves the stored readings in place, so the retry and
						// save-later buttons on the error screen can still act on them.
						showErrorScreen();
					}
				}
			};
			splashThread.start();
		}
	}

	/**
	 * Checks the validation for blood sugar value.
	 * 
	 * @return <b>true</b> for success.
	 * @return <b>false</b> for failure.
	 * 
	 */
	private boolean checkValidation() {
		Log.d(TAG, "checkValidation");
		// This local result is separate from the upload result field.
		boolean result = false;
		// Only an empty text and a null type name are checked. mBSTypeName becomes non-null once
		// a type is picked in the spinner or a radio button is tapped.
		if (mBSDataText.getText().toString().equals("")) {
			Toast.makeText(mContext, "Enter Blood Sugar Value",
					Toast.LENGTH_SHORT).show();
			mBSDataText.setFocusable(true);
		}

		else if (mBSTypeName == null) {
			Toast.makeText(mContext, "Select Blood Sugar Type",
					Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		
		return result;
	}

	/**
	 * Async task class for uploading blood glucose measurement data to network.
	 */
	class StateTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background work starts.
			showUploadingDialog();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Get BS reading details from local database.
			List<HashMap<String, String>> bsDataList = mDeviceDataHandlerObj
					.getBSReadingDetail();

			Log.d(TAG, "BS Data List Size: " + bsDataList.size());

			// All stored blood sugar readings are sent, not only the one just entered, so earlier
			// saved readings go up in the same batch.
			if (bsDataList != null && bsDataList.size() > 0) {

				responseList = mApiInterfaceObj
						.sendBSDataToNetwork(bsDataList);

				if (responseList != null) {
					// An empty response list leaves result unchanged.
					if (responseList.size() > 0) {
						result = true;
						// With more than one response, each record is judged on its own. Error
						// code 209 counts as success and its status is flipped so
						// updateBSReadingUploadStatus marks it uploaded; for example, statuses
						// true, false with 209 and false with 211 give two updates and failedCount
						// 1, so the upload fails.
						if (responseList.size() != 1) {
							int failedCount = 0;
							for (int i = 0; i < responseList.size(); i++) {
								if (responseList.get(i).getStatus() == false) {
									if (responseList.get(i).getErrorCode()
											.equalsIgnoreCase("209")) {
										responseList.get(i).setStatus(true);
										Log.e(TAG, "if 209 Block :"
												+ responseList.get(i)
														.getStatus());
									}
								}
								if (responseList.get(i).getStatus() == true) {
									mDeviceDataHandlerObj
											.updateBSReadingUploadStatus(responseList
													.get(i));
									Log.e(TAG, "if true Block :"
											+ responseList.get(i).getStatus());
								} else {
									failedCount++;
									Log.e(TAG, "else Block :"
											+ responseList.get(i).getStatus());
								}
							}
							// In a batch, any failed record makes the upload fail.
							if (failedCount > 0) {
								errorMas = "Error in uploading. Please contact your TrackMyBeat Professional.";
								result = false;
							}
						} else {
							// For a single response, code 209 counts as success. Code 211 deletes
							// that reading from bloodsugarreading by ReadingID and fails, and any
							// other code fails with the text that UtilMethos maps for it.
							if (responseList.get(0).getStatus() == false) {
								if (responseList.get(0).getErrorCode()
										.equalsIgnoreCase("209")) {
									errorMas = "";
									result = true;
									responseList.get(0).setStatus(true);
								} else if (responseList.get(0).getErrorCode()
										.equalsIgnoreCase("211")) {
									errorMas = "Error!! No Blood Parameter Found";
									mDeviceDataHandlerObj.deleteRecord(
											"bloodsugarreading",
											"ReadingID",
											responseList.get(0)
													.getReadingId());
									result = false;
								} else {
									errorMas = UtilMethos
											.getErrorMessage(responseList.get(0)
													.getErrorCode());
									result = false;
								}
							} else {
								Log
										.d(TAG,
												"Inside else means status true and single record.");
								// A single successful record is marked as uploaded in the local
								// store.
								for (int i = 0; i < responseList.size(); i++) {
									mDeviceDataHandlerObj
											.updateBSReadingUploadStatus(responseList
													.get(i));
								}
							}
						}
					}
				}
			}

			// The uploading image turns green or red according to result; the change is posted to
			// the UI thread because doInBackground runs off it.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (result) {
						ImageView tmpImageView = (ImageView) findViewById(R.id.uploadingImg);
						tmpImageView.setImageResource(R.drawable.uploadinggreen);
					} else {
						ImageView tmpImageView = (ImageView) findViewById(R.id.uploadingImg);
						tmpImageView.setImageResource(R.drawable.uploadingred);
					}
				}
			});

			return null;
		}

		/**
		 * onPostExecute runs on the UI thread after doInBackground has returned, so result is
		 * final by then.
		 */
		@Override
		protected void onPostExecute(Void param) {
			// Dismiss Uploading Dialog
			dissmissUploadingDialog(result);
		}
	}

	/**
	 * Shows drop down blood sugar type list.
	 */
	private void showDropDownBloodSugarTypeList() {
		Log.d(TAG, "showDropDownBloodSugarTypeList");
		// A new dialog is built on every tap, and spinnerdialog always points at the latest one,
		// which the radio-button handlers and RefreshHandler use.
		spinnerdialog = new Dialog(mContext);
		spinnerdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		spinnerdialog.setContentView(R.layout.spinnerdialog);

		TextView titletextview = (TextView) spinnerdialog
				.findViewById(R.id.titleText);
		titletextview.setText(mBSTypeArrary[0]);
		titletextview.setTypeface(mTypeFace);

		TextView radio1textview = (TextView) spinnerdialog
				.findViewById(R.id.radiobutton1text);
		radio1textview.setText(mBSTypeArrary[1]);
		radio1textview.setTypeface(mTypeFace);

		TextView radio2textview = (TextView) spinnerdialog
				.findViewById(R.id.radiobutton2text);
		radio2textview.setText(mBSTypeArrary[2]);
		radio2textview.setTypeface(mTypeFace);

		RadioButton radiobutton1 = (RadioButton) spinnerdialog
				.findViewById(R.id.radiobutton1);
		RadioButton radiobutton2 = (RadioButton) spinnerdialog
				.findViewById(R.id.radiobutton2);

		// Radio taps go through onTouch, which records the choice and closes the dialog.
		radiobutton1.setOnTouchListener(this);
		radiobutton2.setOnTouchListener(this);

		// If previously selected BS Type
		if (mBSTypeID != null) {

			// 8h Ago
			if (mBSTypeID.equals("1")) {
				radiobutton1.setChecked(true);
			}
			// 2h Ago
			else if (mBSTypeID.equals("2")) {
				radiobutton2.setChecked(true);
			}
			// Initial
			else {
				radiobutton1.setChecked(false);
				radiobutton2.setChecked(false);
			}
			Log.d(TAG, "Selected BSTypeID: " + mBSTypeID);
		}
		spinnerdialog.show();
	}

	/**
	 * Creates handler class for dialog sleeping.
	 */
	class RefreshHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Any message dismisses the current type dialog.
			spinnerdialog.dismiss();
		}

		public void sleep(long delayMillis) {
			Log.d("Hanldler Sleep", "Sleep");
			// Dropping pending messages first means quick repeated taps restart the 200 ms delay
			// instead of queuing several dismisses.
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}
}
