/*
 * Home screen for blood sugar readings for one patient, taking the patient and device as intent
 * extras. A button's down event opens a BLE glucose scan, manual entry, the device type screen or
 * a patient list, and each path finishes this screen after starting the next. The scan path first
 * checks that the device supports Bluetooth LE, and the back key returns to the device type
 * screen.
 */
package com.melnenex.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnenex.devicedata.DeviceDataHandler;
import com.melnenex.utils.BTUtility;
import com.melnenex.webservice.PatientTypeEnum;

public class BloodSugarHomeActivity extends Activity implements
		View.OnTouchListener {

	private static final String TAG = BloodSugarHomeActivity.class.getSimpleName();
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
	 * Defaults apply only without extras; Bundle.getString gives null for a missing key, so these
	 * can become null.
	 */
	private String mPatientName = "";
	private String mPatientID = null;
	private String mDeviceType = "";
	private String mDeviceID = null;
	/**
	 * Read from the stored configuration in onCreate; HC or CP selects the patient search screen,
	 * any other value the health user list.
	 */
	private String patientType = "";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "Inside OnCreate of BloodSugarHomeActivity!!!");
		// Requested before setContentView, which the window requires for features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setProgressBarIndeterminateVisibility(true);
		setTitle(R.string.scanning);
		setContentView(R.layout.activity_blood_sugar_home);

		mTypeFace = Typeface.createFromAsset(mContext.getAssets(),
				"Oxygen-Light.ttf");
		
		// get configuration data type
		patientType = DeviceDataHandler
				.getInstance(mContext).getConfigurationInfo().getmUserType()
				.toString();
		
		mGotoDeviceListBtn = (Button) findViewById(R.id.bloodSugerhome_gotoDeviceListbtn);
		mGotoDeviceListBtn.setTypeface(mTypeFace);
		mGotoDeviceListBtn.setOnTouchListener(this);
		mGotoPatientListBtn = (Button) findViewById(R.id.bloodSugerhome_gotoPaitentListbtn);
		mGotoPatientListBtn.setTypeface(mTypeFace);
		mGotoPatientListBtn.setOnTouchListener(this);

		manualInputButton = (Button) findViewById(R.id.bloodSugerhome_manualinput);
		manualInputButton.setTypeface(mTypeFace);
		manualInputButton.setOnTouchListener(this);

		mScanDevicesBtn = (Button) findViewById(R.id.bloodSugerhome_scanDevicesBtn);
		mScanDevicesBtn.setTypeface(mTypeFace);
		mScanDevicesBtn.setOnTouchListener(this);
		
		// These extras are forwarded untouched to the next screen.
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
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {

			case R.id.bloodSugerhome_scanDevicesBtn: {
				// Without Bluetooth LE a toast is shown and break leaves this screen open instead
				// of starting the scan.
				if (!getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_BLUETOOTH_LE)) 
				{
					Toast.makeText(this, R.string.ble_not_supported,
							Toast.LENGTH_SHORT).show();
					break;
				}
				// The scan screen gets all four extras but no MeasurementType, which only the
				// manual path sends.
				Intent healthDeviceList = new Intent(mContext,
						BenecheckGlucoseScanningActivity.class);
				healthDeviceList.putExtra("devicetype", mDeviceType);
				healthDeviceList.putExtra("deviceid", mDeviceID);
				healthDeviceList.putExtra("patientname", mPatientName);
				healthDeviceList.putExtra("patientid", mPatientID);
				startActivity(healthDeviceList);
				finish();

				break;
			}

			case R.id.bloodSugerhome_manualinput: {
				Log.d(TAG, "Manual Input Button..");

				Intent healthActivity = new Intent(this,
						BloodSugarReadingManual.class);
				healthActivity.putExtra("patientname", mPatientName);
				healthActivity.putExtra("patientid", mPatientID);
				healthActivity.putExtra("devicetype", mDeviceType);
				healthActivity.putExtra("deviceid", mDeviceID);
				// Marks the reading as manual for the next screen.
				healthActivity.putExtra("MeasurementType",
						BTUtility.MesurementType.ManualReading.toString());
				startActivity(healthActivity);
				finish();

				break;

			}
			case R.id.bloodSugerhome_gotoDeviceListbtn: {
				Intent healthDeviceTypeActivity = new Intent(this,
						HealthDeviceTypeActivity.class);
				// Only patient name and ID go to the device type screen; the device extras are
				// dropped there.
				healthDeviceTypeActivity.putExtra("patientname", mPatientName);
				healthDeviceTypeActivity.putExtra("patientid", mPatientID);
				startActivity(healthDeviceTypeActivity);
				finish();
				break;

			}

			case R.id.bloodSugerhome_gotoPaitentListbtn: {
				Log.d(TAG, "Goto Patient List Screen");
				Log.d(TAG, "patient type : " + patientType);
				// The type comparison ignores case, and an empty type matches neither HC nor CP,
				// so it falls to the health user list. Neither patient list screen receives the
				// patient extras.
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
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the device type screen with the patient extras and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent deviceActivity = new Intent(this,
					HealthDeviceTypeActivity.class);
			deviceActivity.putExtra("patientname", mPatientName);
			deviceActivity.putExtra("patientid", mPatientID);
			startActivity(deviceActivity);
			finish();
			return true;
		}
		// Other keys, such as volume, keep their default handling.
		return super.onKeyDown(keyCode, event);
	}

}
