/*
 * Shows the screen where a patient picks a health device type. onCreate reads the patient name and
 * ID from the launching intent, styles the header and the six buttons, tries to switch Bluetooth
 * on, and asks the shared DeviceDataHandler for stored health devices. If any are stored, they are
 * listed through an adapter and the buttons are hidden; otherwise the buttons are shown, with the
 * fifth hidden for some user types. A button press starts the matching measurement activity and
 * finishes this one. The configured user type decides whether going back leads to the patient
 * search list or to the user list.
 */
package com.melnenex.main;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lifesense.ble.bean.LsDeviceInfo;
import com.melnenex.corelibrary.datamodel.HealthDeviceInfo;
import com.melnenex.devicedata.DeviceDataHandler;
import com.melnenex.utils.BTConstants;
import com.melnenex.webservice.PatientTypeEnum;

import java.util.List;

/**
 * One touch listener serves all six buttons and dispatches on the touched view's ID.
 */
public class HealthDeviceTypeActivity extends Activity implements OnTouchListener {

	private static final String TAG = HealthDeviceTypeActivity.class.getSimpleName();

	private TextView mPatientWelcomeTxt,mPatientHeaderTxt,mClickHereLink;
	/**
	 * patientType holds the configured user type as text; it is compared case-insensitively
	 * against PatientTypeEnum names in onCreate, onBackPressed and onTouch.
	 */
	private String mPatientName=null,mPatientID=null,patientType;
	private TextView mSwitchOnHealthDevice;
	private Button mDeviceButton1,mDeviceButton2,mDeviceButton3,mDeviceButton4,mDeviceButton5,mClickHereBtn;
	private RelativeLayout mButtonsLayout;
	private Context mContext=this;
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Filled from DeviceDataHandler in onCreate; its size decides whether the device list or the
	 * button panel is shown.
	 */
	private List<HealthDeviceInfo> mDeviceInfoList=null;
	private ListView mDeviceListView;
	private LazyAdaptorHealthDeviceListFromMemory lazyadapterhealthdevices;
	private Typeface mTypeFace;
	private DeviceDataHandler  mDeviceData = null;

	/**
	 * Needs mTypeFace and mPatientName set first, so onCreate calls it only after both. A null
	 * name is concatenated as the text "null", giving "Welcome, null.".
	 */
	private void initUI(){

		mPatientHeaderTxt=(TextView)findViewById(R.id.userhdrlbl);
		mPatientHeaderTxt.setTypeface(mTypeFace);
		mPatientHeaderTxt.setText(mPatientName);
		mPatientWelcomeTxt=(TextView)findViewById(R.id.usernamelbl);
		mPatientWelcomeTxt.setText("Welcome, "+mPatientName+".");
		mClickHereLink=(TextView)findViewById(R.id.link_to_userlist);
		mClickHereLink.setText("Not "+mPatientName+"?");
		mSwitchOnHealthDevice=(TextView)findViewById(R.id.infolbl);
		mSwitchOnHealthDevice.setTypeface(mTypeFace);
		mButtonsLayout=(RelativeLayout)findViewById(R.id.layoutbuttons);
		mDeviceButton1=(Button)findViewById(R.id.device1Btn);
		mDeviceButton1.setTypeface(mTypeFace);
		mDeviceButton1.setOnTouchListener(this);
		mDeviceButton2=(Button)findViewById(R.id.device2Btn);
		mDeviceButton2.setTypeface(mTypeFace);
		mDeviceButton2.setOnTouchListener(this);
		mDeviceButton3=(Button)findViewById(R.id.device3Btn);
		mDeviceButton3.setTypeface(mTypeFace);
		mDeviceButton3.setOnTouchListener(this);
		mDeviceButton4=(Button)findViewById(R.id.device4Btn);
		mDeviceButton4.setTypeface(mTypeFace);
		mDeviceButton4.setOnTouchListener(this);
		mDeviceButton5=(Button)findViewById(R.id.device5Btn);
		mDeviceButton5.setTypeface(mTypeFace);
		mDeviceButton5.setOnTouchListener(this);
		mClickHereBtn=(Button)findViewById(R.id.clickHereBtn);
		mClickHereBtn.setTypeface(mTypeFace);
		mClickHereBtn.setOnTouchListener(this);

		// Runs once for each creation of the activity, so Bluetooth is re-checked every time this
		// screen opens.
		bluetoothEnableCheck();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.health_device_type);

		// Singleton shared with the rest of the app; it supplies the configuration, the stored
		// devices and the weight-scale info used in onTouch.
		mDeviceData = DeviceDataHandler.getInstance(mContext);

		// Without extras the patient name and ID stay null and are passed on as null extras.
		Bundle tmpBundle=getIntent().getExtras();
		if(tmpBundle!=null)
		{
			mPatientName=tmpBundle.getString("patientname");
			mPatientID=tmpBundle.getString("patientid");
		}

		patientType=DeviceDataHandler.getInstance(mContext).getConfigurationInfo().getmUserType().toString();
		mDeviceListView = (ListView)findViewById(R.id.listV11);

		// Created before initUI because initUI applies it to the labels and buttons.
		mTypeFace = Typeface.createFromAsset(mContext.getAssets(), "Oxygen-Light.ttf");

		initUI();

		mDeviceInfoList=getHealthDeviceInfoList();	

		Log.d(TAG, "Device List Size: "+mDeviceInfoList.size());

		// For example, two stored devices hide the buttons and list both entries; zero stored
		// devices hide the list and show the buttons.
		if (mDeviceInfoList.size() > 0) {

			mButtonsLayout.setVisibility(View.GONE);

			lazyadapterhealthdevices=new LazyAdaptorHealthDeviceListFromMemory(HealthDeviceTypeActivity.this, mDeviceInfoList,mPatientName,mPatientID);
			mDeviceListView.setAdapter(lazyadapterhealthdevices);

		}
		else {
			mDeviceListView.setVisibility(View.GONE);
			mButtonsLayout.setVisibility(View.VISIBLE);
			Log.d(TAG, "Patient Type : "+patientType);
			
			// Traced cases: an empty type hides button 5; "IN" hides it; "CP", "HC" or any other
			// non-empty type leaves it visible.
			if(!patientType.equalsIgnoreCase("")){
				// CP and HC are excluded first, so the IN check is reached only for other types.
				if (!(patientType.equalsIgnoreCase(PatientTypeEnum.CP.toString())||patientType.equalsIgnoreCase(PatientTypeEnum.HC.toString())) ) 
				{
					if (patientType.equalsIgnoreCase(PatientTypeEnum.IN.toString())) 
					{
						mDeviceButton5.setVisibility(View.GONE);
					}
				}
				
			}
			else
			{
				mDeviceButton5.setVisibility(View.GONE);
			}
			
		}		
	}

	/**
	 * Attempts to turn Bluetooth on without asking the user. A device with no adapter returns null
	 * and is skipped. When enable() returns false, the user is told instead.
	 */
	private void bluetoothEnableCheck()
	{
		Log.d(TAG, "bluetoothEnableCheck()");

		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		Log.d(TAG, "Bluetooth Adapter: "+mBluetoothAdapter);

		if(mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()){
			boolean result = mBluetoothAdapter.enable();

			Log.d(TAG, "Bluetooth Enable Result: "+result);

			if(!result){

				ShowNotification.showNotification(mContext, "Enable To SwitchOn Device Bluetooth");
			}
		}
	}


	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {

		super.onPause();

		Log.d(TAG, "Inside onPause()");

	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {

		super.onResume();		

		Log.d(TAG, "Inside onResume()");		
	}

	

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {

		super.onStart();	
		Log.d(TAG, "Inside onStart()");
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {

		super.onStop();

		Log.d(TAG, "Inside onStop()");
	}

	/**
	 * Also overwrites the mDeviceInfoList field as a side effect, besides returning the list.
	 */
	private List<HealthDeviceInfo>getHealthDeviceInfoList()
	{
		mDeviceInfoList=mDeviceData.getHealthDevices();
		return mDeviceInfoList;
	}

	/**
	 * super.onBackPressed already finishes the activity; it then opens the patient search list for
	 * HC or CP users, or the user list for all other types.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();	

		if((patientType.equalsIgnoreCase(PatientTypeEnum.HC.toString())||patientType.equalsIgnoreCase(PatientTypeEnum.CP.toString())))
		{
			Intent userIntent=new Intent(mContext,SearchPatientListActivity.class);
			startActivity(userIntent);
			finish();
		}
		else
		{
			Intent userIntent=new Intent(mContext,HealthUserListActivity.class);
			startActivity(userIntent);
			finish();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();

		Log.d(TAG, "Inside onDestroy()");
	}

	/**
	 * Acts on ACTION_DOWN, so a launch starts as soon as the finger touches a button. Returning
	 * false leaves the event unconsumed, so the button still handles it normally.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int action=event.getAction();

		switch(action){

		case MotionEvent.ACTION_DOWN:

			switch(v.getId()){

			case R.id.device1Btn:				

				Intent healthActivity=new Intent(mContext,BloodPressureHomeActivity.class);

				Log.d(TAG, "Passing Device Type: Dummy Bluetooth Device");
				Log.d(TAG, "Passing Device ID: Dummy DeviceID");

				healthActivity.putExtra("devicetype", "Blood Pressure");
				healthActivity.putExtra("deviceid", "00:00:00:00:00:00");
				healthActivity.putExtra("patientname", mPatientName);
				healthActivity.putExtra("patientid", mPatientID);

				startActivity(healthActivity);

				finish();
				break;

			case R.id.device2Btn:				

				Intent bloodsugarActivity=new Intent(mContext,BloodSugarHomeActivity.class);	

				bloodsugarActivity.putExtra("devicetype", "Blood Sugar");
				bloodsugarActivity.putExtra("deviceid", "00:00:00:00:00:00");
				bloodsugarActivity.putExtra("patientname", mPatientName);
				bloodsugarActivity.putExtra("patientid", mPatientID);

				startActivity(bloodsugarActivity);

				finish();
				break;

			case R.id.device3Btn:				

				Intent weightActivity;
				// The stored weight-scale entry decides the route. A stored device type opens BLE
				// scanning; otherwise the manual weight home screen opens. In both cases the
				// stored device ID is passed on.
				LsDeviceInfo lsDeviceInfo = mDeviceData.
						getStoredDeivceInfo(BTConstants.DeviceTypeForLocal.WEIGHT_SCALE.getDeviceTypeCode());

				if (lsDeviceInfo.getDeviceType() != null) {

					weightActivity=new Intent(getApplicationContext(),BLEDeviceScanningActivity.class);

				} else {

					weightActivity=new Intent(getApplicationContext(),WeightMeasurementHomeActivity.class);	                
				}

				Log.d(TAG, "Lazy-  Passing Patient ID: "+mPatientID);
				Log.d(TAG, "Lazy - Passing Patient Name: "+mPatientName);
				Log.d(TAG, "Lazy-  Passing Device Type: Weight");
				Log.d(TAG, "Lazy - Passing Device ID: "+lsDeviceInfo.getDeviceId());

				weightActivity.putExtra("patientname", mPatientName);
				weightActivity.putExtra("patientid", mPatientID);
				weightActivity.putExtra("devicetype", "Weight");
				weightActivity.putExtra("deviceid", lsDeviceInfo.getDeviceId());

				startActivity(weightActivity);

				finish();
				break;

			case R.id.device4Btn:				

				Intent temperatureActivity=new Intent(mContext,TemperatureReadingManual.class);

				temperatureActivity.putExtra("patientname", mPatientName);
				temperatureActivity.putExtra("patientid", mPatientID);
				temperatureActivity.putExtra("devicetype", "Temperature");
				temperatureActivity.putExtra("deviceid", "00:00:00:00:00:00");

				startActivity(temperatureActivity);

				finish();
				break;

			case R.id.device5Btn:				

				// For HC and CP users only a notice is shown, and the activity is not finished, so
				// the screen stays open.
				if((patientType.equalsIgnoreCase(PatientTypeEnum.HC.toString())||patientType.equalsIgnoreCase(PatientTypeEnum.CP.toString())))
				{
					ShowNotification.showNotification(mContext, "To Be Supported Soon..");
				}
				else
				{
					Intent bloodParameterActivity=new Intent(mContext,BloodParameterReadingActivity.class);

					bloodParameterActivity.putExtra("patientname", mPatientName);
					bloodParameterActivity.putExtra("patientid", mPatientID);
					bloodParameterActivity.putExtra("devicetype", "Blood Parameter");
					bloodParameterActivity.putExtra("deviceid", "00:00:00:00:00:00");

					startActivity(bloodParameterActivity);

					finish();

				}
				break;

			// Same routing as onBackPressed, used when the shown patient is not the current user.
			case R.id.clickHereBtn:				

				if((patientType.equalsIgnoreCase(PatientTypeEnum.HC.toString())||patientType.equalsIgnoreCase(PatientTypeEnum.CP.toString())))
				{
					Intent userIntent=new Intent(mContext,SearchPatientListActivity.class);
					startActivity(userIntent);
					finish();
				}
				else
				{
					Intent userIntent=new Intent(mContext,HealthUserListActivity.class);
					startActivity(userIntent);
					finish();	
				}				
			default:
				break;

			}
			break;

		default:
			break;
		}
		return false;
	}

}
