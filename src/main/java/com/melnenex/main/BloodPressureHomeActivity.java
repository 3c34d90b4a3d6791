/*
 * Home screen for blood pressure readings for one patient, reached with the patient and device
 * passed as intent extras. Touching a button acts on its down event and leads to manual entry, the
 * device type screen, a patient list, or a device-type dialog whose choice opens either a BLE scan
 * or a classic device list. Each path passes the patient extras on and finishes this screen, and
 * the back key also returns to the device type screen.
 */
package com.melnenex.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnenex.devicedata.DeviceDataHandler;
import com.melnenex.utils.BTUtility;
import com.melnenex.webservice.PatientTypeEnum;

public class BloodPressureHomeActivity extends Activity implements
		View.OnTouchListener {

	private static final String TAG = "BloodPressureHome";
	private Context mContext = this;
	Button manualInputButton;
	Button mGotoDeviceListBtn;
	Button mGotoPatientListBtn;
	RelativeLayout mMainLayout;
	RelativeLayout mScanningLayout;
	Button mScanDevicesBtn;
	private Typeface mTypeFace;
	private TextView mUserNameTxt;
	/**
	 * The "" defaults hold only without extras; Bundle.getString returns null for a missing key,
	 * so any of these four can be null once extras exist.
	 */
	private String mPatientName = "";
	private String mPatientID = null;
	private String mDeviceType = "";
	private String mDeviceID = null;
	/**
	 * Copied from the stored configuration in onCreate and tested against HC and CP to pick the
	 * patient list screen.
	 */
	private String patientType = "";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "Inside OnCreate of HealthDeviceListActivity!!!");
		// Window features must be requested before setContentView, so these calls stay ahead of
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setProgressBarIndeterminateVisibility(true);
		setTitle(R.string.scanning);
		setContentView(R.layout.blood_pressure_home);

		mTypeFace = Typeface.createFromAsset(mContext.getAssets(),
				"Oxygen-Light.ttf");
		
		// get configuration data type
		patientType = DeviceDataHandler
				.getInstance(mContext).getConfigurationInfo().getmUserType()
				.toString();
		
		mGotoDeviceListBtn = (Button) findViewById(R.id.gotoDeviceListbtn);
		mGotoDeviceListBtn.setTypeface(mTypeFace);
		mGotoDeviceListBtn.setOnTouchListener(this);
		mGotoPatientListBtn = (Button) findViewById(R.id.gotoPaitentListbtn);
		mGotoPatientListBtn.setTypeface(mTypeFace);
		mGotoPatientListBtn.setOnTouchListener(this);

		manualInputButton = (Button) findViewById(R.id.manualinput);
		manualInputButton.setTypeface(mTypeFace);
		manualInputButton.setOnTouchListener(this);

		mScanDevicesBtn = (Button) findViewById(R.id.scanDevicesBtn);
		mScanDevicesBtn.setTypeface(mTypeFace);
		mScanDevicesBtn.setOnTouchListener(this);
		
		// Extras arrive from the caller and are forwarded unchanged to whichever screen is opened
		// next.
		Bundle tmpBundle = getIntent().getExtras();
		if (tmpBundle != null) {
			mPatientName = tmpBundle.getString("patientname");
			mPatientID = tmpBundle.getString("patientid");
			mDeviceType = tmpBundle.getString("devicetype");
			mDeviceID = tmpBundle.getString("deviceid");
		}

		Log.d(TAG, "PatientName: " + mPatientName);
		Log.d(TAG, "Patient ID: " + mPatientID);
		Log.d(TAG, "Device Type: " + mDeviceType);
		Log.d(TAG, "Device ID: " + mDeviceID);

		mUserNameTxt = (TextView) findViewById(R.id.usernamehdrlistlbl);
		mUserNameTxt.setText(mPatientName);
		mUserNameTxt.setTypeface(mTypeFace);

		Log.d(TAG, "Device User: " + mPatientName + " !!");
		
		
		
		
	}

	@Override
	protected void onStart() {
		Log.d(TAG, "onStart()!!!");
		super.onStart();

	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop()!!!");

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the device type screen with only the patient name and ID, dropping the device
		// extras; true is returned for every key code, so no key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent deviceActivity = new Intent(this,
					HealthDeviceTypeActivity.class);
			deviceActivity.putExtra("patientname", mPatientName);
			deviceActivity.putExtra("patientid", mPatientID);
			startActivity(deviceActivity);
			finish();
		}
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Navigation fires on ACTION_DOWN rather than on a click; returning false leaves the event
		// unconsumed, so the button's own touch handling still runs.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {

			case R.id.scanDevicesBtn: {
				
				showDialogToSelectDeviceType();				
				
				break;
			}

			case R.id.manualinput: {
				Log.d(TAG, "Manual Input Button..");

				Intent healthActivity = new Intent(this,
						BloodPressureReadingManual.class);
				healthActivity.putExtra("patientname", mPatientName);
				healthActivity.putExtra("patientid", mPatientID);
				healthActivity.putExtra("devicetype", mDeviceType);
				healthActivity.putExtra("deviceid", mDeviceID);
				// Marks the reading as manual for the next screen; the scan paths send no
				// MeasurementType.
				healthActivity.putExtra("MeasurementType",
						BTUtility.MesurementType.ManualReading.toString());
				startActivity(healthActivity);
				finish();

				break;

			}
			case R.id.gotoDeviceListbtn: {
				Intent healthDeviceTypeActivity = new Intent(this,
						HealthDeviceTypeActivity.class);
				healthDeviceTypeActivity.putExtra("patientname", mPatientName);
				healthDeviceTypeActivity.putExtra("patientid", mPatientID);
				startActivity(healthDeviceTypeActivity);
				finish();
				break;

			}

			case R.id.gotoPaitentListbtn: {
				Log.d(TAG, "Goto Patient List Screen");
				Log.d(TAG, "patient type : " + patientType);
				// HC and CP users, the same types that get blood parameters in AppConfiguration,
				// search for patients; every other type, including an empty one, gets the health
				// user list. The comparison ignores case.
				if (patientType
						.equalsIgnoreCase(PatientTypeEnum.HC
								.toString()) || patientType
						.equalsIgnoreCase(PatientTypeEnum.CP
								.toString())) {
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
			}

			}

			default:
				break;
		}

		return false;
	}
	
	/**
	 * Builds a modal dialog with two radio buttons; OK opens the screen for whichever device
	 * family is checked, Cancel just closes the dialog and stays here.
	 */
	private void showDialogToSelectDeviceType()
	{		
		Log.d(TAG, "Inside showDialogToSelectDeviceType()");

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customDialogTitle = inflater.inflate(
				R.layout.dialog_title_bar, null);
		View customDialogLayout = inflater.inflate(
				R.layout.dialog_bp_devicetype, null);

		((TextView) customDialogTitle.findViewById(R.id.dialogTitleTextView))
				.setText("Select Device Type");

		final RadioButton mClassicBPDeviceRadioBtn = (RadioButton) customDialogLayout
				.findViewById(R.id.classicBPRadioBtn);
		final RadioButton  mLifeSenceBPDeviceRadioBtn = (RadioButton) customDialogLayout
				.findViewById(R.id.lifeSenceBPRadioBtn);

		final Button mDialogCancelBtn = (Button) customDialogLayout
				.findViewById(R.id.cancelBtn);
		final Button mDialogOkBtn = (Button) customDialogLayout
				.findViewById(R.id.submitBtn);

		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(mContext);
		myAlertDialog.setCustomTitle(customDialogTitle);
		myAlertDialog.setView(customDialogLayout);
		// Not cancelable, so the back key and outside touches cannot close it; only Cancel or OK
		// with a checked button does.
		myAlertDialog.setCancelable(false);
		
		
		
		final AlertDialog dialog = myAlertDialog.create();
		dialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
		dialog.show();
		// Listeners are set on views of the inflated layout that the dialog already shows, so
		// setting them after show() still takes effect.
		mDialogCancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		mDialogOkBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The two checks are separate ifs; with neither button checked a click on OK does
				// nothing and the dialog stays open.
				if(mLifeSenceBPDeviceRadioBtn.isChecked())
				{
					dialog.dismiss();
					Intent mIntent = new Intent(
							BloodPressureHomeActivity.this,
							BLEDeviceScanningActivity.class);
					// Both branches forward the same four extras and finish this screen, so it
					// leaves the back stack once a scan screen opens.
					mIntent.putExtra("devicetype", mDeviceType);
					mIntent.putExtra("deviceid", mDeviceID);
					mIntent.putExtra("patientname", mPatientName);
					mIntent.putExtra("patientid", mPatientID);
					startActivity(mIntent);
					finish();
				}
				
				if(mClassicBPDeviceRadioBtn.isChecked())
				{
					
					dialog.dismiss();
					Intent mIntent = new Intent(
							BloodPressureHomeActivity.this,
							HealthDeviceListActivity.class);
					mIntent.putExtra("devicetype", mDeviceType);
					mIntent.putExtra("deviceid", mDeviceID);
					mIntent.putExtra("patientname", mPatientName);
					mIntent.putExtra("patientid", mPatientID);
					startActivity(mIntent);
					finish();
				}
			}
		});

		
			

		Log.d(TAG, "Exitting showDialogToSelectDeviceType()");

		
	}
		
}
