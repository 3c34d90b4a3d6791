/*
 * Weight-measurement hub screen: it reads patient and device extras from the launching intent,
 * shows the patient name, and sends the user on to device scanning, manual entry, the patient list
 * or the device-type screen. Each destination is started from onTouch when a button is pressed
 * down, and this screen then finishes, so it does not stay behind the next screen. The scanning
 * and manual screens receive the same patient and device extras, while the device-type screen
 * receives only the patient ones. Which patient list opens depends on the user type stored in the
 * DeviceDataHandler configuration.
 */
package com.melnenex.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.melnenex.corelibrary.notificationmanager.AppEventListener;
import com.melnenex.devicedata.DeviceDataHandler;
import com.melnenex.utils.BTConstants;
import com.melnenex.utils.BTUtility;
import com.melnenex.webservice.PatientTypeEnum;

/**
 * Home Page for Weight Measurement
 */
public class WeightMeasurementHomeActivity extends Activity implements AppEventListener, View.OnTouchListener {

	public static AppEventListener WeightMeasurementMainActivityListener = null;
	private Button mScanWeightDeviceBtn, mManualInputBtn;
	private Button mGotoDeviceListBtn, mGotoPatientListBtn;
	private Typeface mTypeFace;
	/**
	 * Empty defaults remain only when no extras arrive; when extras do exist, Bundle.getString
	 * returns null for any missing key and replaces them.
	 */
	private String mPatientName = "", mDeviceID = "", mDeviceType = "",
			mPatientID = null;
	final Context mContext = this;
	private String patientType = "";

	private static final String TAG = WeightMeasurementHomeActivity.class
			.getSimpleName();

	private TextView patientNameTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "Inside onCreate()");
		// Window features must be requested before setContentView, and Android throws if that
		// order is reversed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.weight_main);
		mTypeFace = Typeface
				.createFromAsset(mContext.getAssets(), "Oxygen-Light.ttf");
		// User type is kept as text so onTouch can compare it, ignoring case, with the HC and CP
		// names of PatientTypeEnum.
		patientType = DeviceDataHandler.getInstance(mContext)
				.getConfigurationInfo().getmUserType().toString();

		Bundle tmpBundle = getIntent().getExtras();
		if (tmpBundle != null) {
			mPatientName = tmpBundle.getString(BTConstants.PATIENT_NAME_KEY);
			mPatientID = tmpBundle.getString(BTConstants.PATIENT_ID_KEY);
			mDeviceID = tmpBundle.getString(BTConstants.DEVICE_ID_KEY);
			mDeviceType = tmpBundle.getString(BTConstants.DEVICE_TYPE_KEY);
			Log.d(TAG, "Patient ID: " + mPatientID);
			Log.d(TAG, "Patient Name: " + mPatientName);
			Log.d(TAG, "Device ID: " + mDeviceID);
			Log.d(TAG, "Device Type: " + mDeviceType);
		}

		patientNameTxt = (TextView) findViewById(R.id.userNameHdrLbl);
		patientNameTxt.setTypeface(mTypeFace);
		patientNameTxt.setText(mPatientName);

		mScanWeightDeviceBtn = (Button) findViewById(R.id.scanweightdevicebtn);
		mScanWeightDeviceBtn.setTypeface(mTypeFace);
		mScanWeightDeviceBtn.setOnTouchListener(this);

		mManualInputBtn = (Button) findViewById(R.id.weightManualInputBtn);
		mManualInputBtn.setTypeface(mTypeFace);
		mManualInputBtn.setOnTouchListener(this);

		mGotoDeviceListBtn = (Button) findViewById(R.id.tmpGotoDeviceListBtn);
		mGotoDeviceListBtn.setTypeface(mTypeFace);
		mGotoDeviceListBtn.setOnTouchListener(this);

		mGotoPatientListBtn = (Button) findViewById(R.id.gotoPatientListbtn);
		mGotoPatientListBtn.setTypeface(mTypeFace);
		mGotoPatientListBtn.setOnTouchListener(this);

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

	// Handle Back Key Press
	@Override
	public void onBackPressed() {
		// super is not called, so Back never just pops this screen; it always goes through
		// goToHomeScreen.
		Log.d(TAG, "Inside onBackPressed");
		goToHomeScreen();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "Inside onDestroy()");
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Only ACTION_DOWN is handled, so navigation happens on press rather than release; move
		// and up events fall through to the outer default.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			switch (v.getId()) {

			case R.id.tmpGotoDeviceListBtn:
				goToHomeScreen();
				break;

			case R.id.gotoPatientListbtn:
				Log.d(TAG, "Goto Patient List Screen");

				// Goto Patient List Activity
				Log.d(TAG, "patient type : " + patientType);

				// HC and CP users get the search list; any other type, including an empty string,
				// opens HealthUserListActivity.
				if (patientType
						.equalsIgnoreCase(PatientTypeEnum.HC.toString())
						|| patientType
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

			case R.id.scanweightdevicebtn:
				Intent healthActivity = new Intent(this,
						BLEDeviceScanningActivity.class);
				healthActivity.putExtra(BTConstants.PATIENT_NAME_KEY,
						mPatientName);
				healthActivity.putExtra(BTConstants.PATIENT_ID_KEY, mPatientID);
				healthActivity.putExtra(BTConstants.DEVICE_ID_KEY, mDeviceID);
				healthActivity.putExtra(BTConstants.DEVICE_TYPE_KEY,
						mDeviceType);
				startActivity(healthActivity);
				finish();
				break;

			case R.id.weightManualInputBtn:
				Intent manualInputActivity = new Intent(this,
						WeightMeasurementManualActivity.class);
				manualInputActivity.putExtra(BTConstants.PATIENT_NAME_KEY,
						mPatientName);
				manualInputActivity.putExtra(BTConstants.PATIENT_ID_KEY,
						mPatientID);
				// Only the manual screen is told the measurement type, as the name of
				// MesurementType.ManualReading.
				manualInputActivity.putExtra(BTConstants.MEASUREMENT_TYPE,
						BTUtility.MesurementType.ManualReading.toString());
				manualInputActivity.putExtra(BTConstants.DEVICE_ID_KEY,
						mDeviceID);
				manualInputActivity.putExtra(BTConstants.DEVICE_TYPE_KEY,
						mDeviceType);
				startActivity(manualInputActivity);
				finish();
				break;

			default:
				Log.d(TAG, "No Command Selected!!!");
				break;

			}
			break;
		}

		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the button still runs its own touch
		// handling.
		return false;
	}

	@Override
	public boolean notificationEvent(String data) {
		return false;
	}

	// Goto Proper Home Page
	private void goToHomeScreen() {
		// Device ID and type are not forwarded here; finish removes this screen so Back from the
		// device-type screen does not return to it.
		Intent homeActivity = new Intent(this, HealthDeviceTypeActivity.class);
		homeActivity.putExtra(BTConstants.PATIENT_NAME_KEY, mPatientName);
		homeActivity.putExtra(BTConstants.PATIENT_ID_KEY, mPatientID);
		startActivity(homeActivity);
		finish();
	}

}
