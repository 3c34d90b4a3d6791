/*
 * Drives a Bluetooth LE session for one patient and one device type, blood pressure or weight, and
 * ends by handing a reading to the matching entry screen. showScanningScreenDialog picks a path.
 * If a device of that type is already stored, it goes straight to gettingMeasurementFromDevice.
 * Otherwise it runs invokeScaning, where mSearchDeviceCallback pairs the first device found and
 * mDevicePairCallback stores it before receiving starts. mReceiveDataCallback packs the reading
 * into a string map, starts the entry screen with MeasurementType set to DeviceReading, and
 * finishes this activity. SDK callbacks switch to the UI thread before they touch views or fields,
 * and a failed search or pairing switches to the main layout with the no-device label.
 */
package com.melnenex.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lifesense.ble.LsBleManager;
import com.lifesense.ble.PairCallback;
import com.lifesense.ble.ReceiveDataCallback;
import com.lifesense.ble.SearchCallback;
import com.lifesense.ble.bean.BloodPressureData;
import com.lifesense.ble.bean.LsDeviceInfo;
import com.lifesense.ble.bean.WeightData_A2;
import com.lifesense.ble.bean.WeightData_A3;
import com.lifesense.ble.bean.WeightUserInfo;
import com.lifesense.ble.commom.BroadcastType;
import com.lifesense.ble.commom.DeviceType;
import com.melnenex.corelibrary.utils.Utility;
import com.melnenex.devicedata.DeviceDataHandler;
import com.melnenex.utils.BTConstants;
import com.melnenex.utils.BTUtility;
import com.melnenex.webservice.PatientTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This activity class represents the scanning screen for Bluetooth devices along with the details of the patient. 
 * Below is the information, which is read from the Intent that started this activity.
 * 
 * Patient Information: 1. Patient Name, 2. Patient ID,
 * 3. Device Type (It can be Blood Pressure/Weight) 4. Device ID (It is the ID corresponding to the device type mentioned, for which scanning is supposed to start)
 *
 */
public class BLEDeviceScanningActivity extends Activity {

	private static final String TAG = BLEDeviceScanningActivity.class.getSimpleName();
	//Global reference of this class
	private Context mContext;

	/**
	 * These two layouts are always toggled in opposite directions. The scanning layout is shown
	 * while searching, pairing or waiting for data, and the main layout is shown after a failure.
	 */
	private RelativeLayout mScanningLayout, mMainLayout;

	private Button mScanButton, mGotoDeviceListBtn, mGotoPatientListBtn, mManualInputButton, mUnPaireScanAgainButton;
	private TextView mScanningDeviceLbl, mNoDeviceFoundLbl;
	/**
	 * Collects a text dump of each received reading for logging only. Nothing in this class clears
	 * it, so every reading received during the activity's life is appended to the same builder.
	 */
	StringBuilder readingLog = new StringBuilder();
	LsDeviceInfo lsDeviceInfo = null;
	
	/**
	 * Loaded once in onCreate from the app's assets. It must exist before initUI runs, because
	 * initUI applies it to every button and label.
	 */
	private Typeface mTypeFace;
	/**
	 * Holds the Intent built by the most recent data callback, just before that callback starts
	 * the entry screen.
	 */
	private Intent mIntent;

	/** Manager class, provides operations for manage bluetooth device */
	private LsBleManager mBleDeviceManager;

	/** Represents the Lifesense bluetooth device. */
	protected LsDeviceInfo mDevice;

	private TextView mUserNameTxt;

	/** Broadcast type used when searching for devices */
	private BroadcastType mBroadCastType;
	public SharedPreferences mBLEDevicePreference;

	/**
	 * Comes from the stored configuration, not from the starting Intent. The values HC and CP send
	 * the patient list button to SearchPatientListActivity, and any other value sends it to
	 * HealthUserListActivity.
	 */
	private String mPatientType;

	/**
	 * These empty defaults survive only when the Intent has no extras at all. When extras exist
	 * but a key is missing, Bundle.getString returns null and overwrites the default.
	 */
	private  String mPatientName = "", mDeviceType = "", mDeviceID = "";

	private String mPatientID = null;

	/**
	 * Holds the stored record for the current device type, reloaded on each
	 * showScanningScreenDialog. A null device type inside it means nothing has been paired yet.
	 * The unpair button deletes whatever this field held at the last reload.
	 */
	private LsDeviceInfo mDBDevice;
	
	/**
	 * Made visible only when a paired device is already stored for the current type.
	 */
	private Button mManualEntryButton;

	public static ArrayList<LsDeviceInfo> searchDeviceList= new ArrayList<LsDeviceInfo>();

	/**
	 * Shared handler, taken from getInstance. It supplies the configuration and stores, looks up
	 * and deletes paired device records.
	 */
	private DeviceDataHandler mDeviceDataHandlerObj;

	private Handler scanHandler = new Handler();
	/**
	 * Progress flags. scanResult becomes true when a search result arrives, pairedDeviceFlags
	 * keeps the return of startPairing, and getdataflag keeps the return of addMeasureDevice.
	 * showScanningFailedLayout resets all three.
	 */
	private boolean scanResult = false;
	private boolean pairedDeviceFlags = false;
	private boolean getdataflag = false;
	/**
	 * Each successful pass through invokeScaning sets this list to the selected type, which is
	 * then passed to searchLsDevice.
	 */
	private List<DeviceType> mDeviceTypeList = new ArrayList<DeviceType>();

	/**
	 * Sets up the full screen layout, the BLE manager and the Typeface of all the UI elements.
	 * Reads the patient information from the Intent object coming from previous activity,
	 * then shows the scanning screen and registers the button listeners.
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG,"Inside onCreate()");
		// Window features must be requested before setContentView, so this call and the fullscreen
		// flag come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_bledevice_scanning);

		mContext = BLEDeviceScanningActivity.this;		
		mDeviceDataHandlerObj = DeviceDataHandler.getInstance(mContext);
		// The patient type is read from the handler's stored configuration and decides which list
		// screen the patient list button opens.
		mPatientType = DeviceDataHandler.getInstance(mContext).getConfigurationInfo().getmUserType();

		// A fresh manager is created and initialised for this activity's context, and every scan,
		// pairing and data call below goes through it.
		mBleDeviceManager = LsBleManager.newInstance();
		mBleDeviceManager.initialize(mContext);
		mBLEDevicePreference = getSharedPreferences("devicePairPref",MODE_PRIVATE);
		
		mTypeFace = Typeface.createFromAsset(BLEDeviceScanningActivity.this.getAssets(), "Oxygen-Light.ttf");

		// These extra keys match the ones this class writes when it starts other screens, so the
		// patient and device details travel unchanged between screens.
		Bundle tmpBundle = getIntent().getExtras();
		if (tmpBundle != null) {
			mPatientName = tmpBundle.getString("patientname");
			mPatientID = tmpBundle.getString("patientid");
			mDeviceType = tmpBundle.getString("devicetype");
			mDeviceID = tmpBundle.getString("deviceid");

		}

		// The views must be bound before the patient name is set and before
		// showScanningScreenDialog changes visibilities and labels.
		this.initUI();

		mUserNameTxt.setText(mPatientName);
		// Scanning or data receiving starts as soon as the screen is created, before the button
		// listeners are attached.
		showScanningScreenDialog();
		addListenerOnButton();
	}

	/**
	 * This method is used for unRegisterBleStateChangeReceiver() to unregister the broadcasts
	 */
	protected void onDestroy() {
		super.onDestroy();
		mBleDeviceManager.unregisterBleStateChangeReceiver();
	}

	/**
	 * Initialize UI widgets: Buttons, TextViews  
	 */	
	private void initUI() {
		Log.d(TAG,"Inside initUI()");
		// Each view is cast and then given the typeface immediately, so a view id that is absent
		// from activity_bledevice_scanning fails here with a null reference.
		mScanButton = (Button) findViewById(R.id.scanbleDevicesBtn);
		mScanButton.setTypeface(mTypeFace);
		mGotoDeviceListBtn = (Button) findViewById(R.id.bleDeviceListbtn);
		mGotoDeviceListBtn.setTypeface(mTypeFace);
		mGotoPatientListBtn = (Button) findViewById(R.id.blePatientListbtn);
		mGotoPatientListBtn.setTypeface(mTypeFace);

		mManualInputButton = (Button) findViewById(R.id.bleDevicemanualinputBtn);
		mManualInputButton.setTypeface(mTypeFace);
		mUnPaireScanAgainButton  = (Button) findViewById(R.id.bleUnPaireScanAgainBtn);
		mUnPaireScanAgainButton.setTypeface(mTypeFace);
		mManualEntryButton = (Button) findViewById(R.id.bleScanManualEntryBtn);
		mManualEntryButton.setTypeface(mTypeFace);
		mScanningDeviceLbl = (TextView) findViewById(R.id.bleDevicescanninglbl);
		mScanningDeviceLbl.setTypeface(mTypeFace);
		mNoDeviceFoundLbl = (TextView) findViewById(R.id.nobledevicelbl);
		mNoDeviceFoundLbl.setTypeface(mTypeFace);
		mScanningLayout = (RelativeLayout)findViewById(R.id.scanning_layout);
		mMainLayout = (RelativeLayout)findViewById(R.id.main_layout);
		mUserNameTxt = (TextView) findViewById(R.id.usernamehdrlistlbl);
		mUserNameTxt.setTypeface(mTypeFace);
		Log.d(TAG,"Exitting initUI()");
	}

	/**
	 * Add click listener to buttons: scan, unpair/scan Again, Go To Device List, Go to Patient List, manual input and manual entry
	 */	
	private void addListenerOnButton() {
		Log.d(TAG,"Inside addListenerOnButton()");
		// Rerunning showScanningScreenDialog repeats the stored-device check. With a device
		// already paired, this button restarts data receiving instead of scanning.
		mScanButton.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				showScanningScreenDialog();
			}
		});

		mGotoDeviceListBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the patient name and id are passed back. The device type screen is where a
				// type is chosen again.
				Intent healthDeviceTypeActivity = new Intent(BLEDeviceScanningActivity.this, HealthDeviceTypeActivity.class);
				healthDeviceTypeActivity.putExtra("patientname", mPatientName);
				healthDeviceTypeActivity.putExtra("patientid", mPatientID);
				startActivity(healthDeviceTypeActivity);
				finish();				
			}
		});

		mGotoPatientListBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Log.d(TAG,"patient type : " +mPatientType);
				// The comparison ignores case, so for example "hc" or "Cp" also leads to
				// SearchPatientListActivity.
				if(mPatientType.equalsIgnoreCase(PatientTypeEnum.HC.toString()) || mPatientType.equalsIgnoreCase(PatientTypeEnum.CP.toString())){
					Intent gotoPatientListActivity = new Intent(BLEDeviceScanningActivity.this, SearchPatientListActivity.class);
					startActivity(gotoPatientListActivity);
					finish();
				}else{
					Intent gotoPatientListActivity = new Intent(BLEDeviceScanningActivity.this, HealthUserListActivity.class);
					startActivity(gotoPatientListActivity);
					finish();
				}
			}
		});

		mManualInputButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {				
				// Search and data receiving are stopped first, so the SDK is not left scanning or
				// listening once this activity finishes.
				mBleDeviceManager.stopSearch();
				mBleDeviceManager.stopDataReceiveService();
				// Only "Blood Pressure" and "Weight", compared without case, lead anywhere. Any
				// other device type makes the button stop the SDK and then do nothing more.
				if(mDeviceType.equalsIgnoreCase("Blood Pressure")){
					Intent healthActivity = new Intent(mContext, BloodPressureReadingManual.class);
					healthActivity.putExtra("patientname", mPatientName);
					healthActivity.putExtra("patientid", mPatientID);
					healthActivity.putExtra("devicetype", mDeviceType);
					healthActivity.putExtra("deviceid", mDeviceID);
					// ManualReading marks the entry as typed by hand, in contrast to
					// DeviceReading, which the data callbacks set.
					healthActivity.putExtra("MeasurementType", BTUtility.MesurementType.ManualReading.toString());
					startActivity(healthActivity);
					finish();
				}else if(mDeviceType.equalsIgnoreCase("Weight")){
					Intent healthActivity = new Intent(mContext, WeightMeasurementManualActivity.class);
					healthActivity.putExtra("patientname", mPatientName);
					healthActivity.putExtra("patientid", mPatientID);
					healthActivity.putExtra("devicetype", mDeviceType);
					healthActivity.putExtra("deviceid", mDeviceID);
					healthActivity.putExtra("MeasurementType", BTUtility.MesurementType.ManualReading.toString());
					startActivity(healthActivity);
					finish();
				}
			}
		});

		mUnPaireScanAgainButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {			
				// The stored record must be deleted before showScanningScreenDialog reloads it.
				// Otherwise the reload would find the same device and skip scanning.
				mDeviceDataHandlerObj.deletePairedDeviceRecord(mDBDevice);
				mBleDeviceManager.stopDataReceiveService();
				showScanningScreenDialog();
			}
		});
		
		// Behaves exactly like the manual input button, but is shown only when a paired device is
		// stored.
		mManualEntryButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				mBleDeviceManager.stopSearch();
				mBleDeviceManager.stopDataReceiveService();
				if(mDeviceType.equalsIgnoreCase("Blood Pressure")){
					Intent healthActivity = new Intent(mContext, BloodPressureReadingManual.class);
					healthActivity.putExtra("patientname", mPatientName);
					healthActivity.putExtra("patientid", mPatientID);
					healthActivity.putExtra("devicetype", mDeviceType);
					healthActivity.putExtra("deviceid", mDeviceID);
					healthActivity.putExtra("MeasurementType", BTUtility.MesurementType.ManualReading.toString());
					startActivity(healthActivity);
					finish();
				}else if(mDeviceType.equalsIgnoreCase("Weight")){
					Intent healthActivity = new Intent(mContext, WeightMeasurementManualActivity.class);
					healthActivity.putExtra("patientname", mPatientName);
					healthActivity.putExtra("patientid", mPatientID);
					healthActivity.putExtra("devicetype", mDeviceType);
					healthActivity.putExtra("deviceid", mDeviceID);
					healthActivity.putExtra("MeasurementType", BTUtility.MesurementType.ManualReading.toString());
					startActivity(healthActivity);
					finish();
				}			}
		});


		Log.d(TAG,"Exitting addListenerOnButton()");
	}

	//This method sets up UI of scanning dialog box
	private void showScanningScreenDialog() {		
		Log.d(TAG,"Inside ShowScanningScreenDialog!!");
		// Stays null when the device type is neither blood pressure nor weight, and that null is
		// passed to the stored-device lookup as is.
		String selectedDeviceType = null;
		//Checking the type of device and assigning the Device Type Code accordingly. 
		if(mDeviceType.equalsIgnoreCase("Blood Pressure")){
			selectedDeviceType = BTConstants.DeviceTypeForLocal.SPHYGMOMANOMETER.getDeviceTypeCode();
		}else if(mDeviceType.equalsIgnoreCase("Weight")){
			selectedDeviceType = BTConstants.DeviceTypeForLocal.WEIGHT_SCALE.getDeviceTypeCode();
		}
		mBroadCastType = BroadcastType.ALL;
		// Returning to the scanning view and hiding the failure label lets repeated calls, from
		// the scan or unpair buttons, start from a clean screen.
		mNoDeviceFoundLbl.setVisibility(View.GONE);
		mScanningLayout.setVisibility(View.VISIBLE);
		mMainLayout.setVisibility(View.GONE);
		// The result is dereferenced straight away, so this code relies on the handler returning a
		// record object, possibly empty, rather than null.
		mDBDevice = mDeviceDataHandlerObj.getStoredDeivceInfo(selectedDeviceType);
		Log.d(TAG,"Device Type : "+mDBDevice.getDeviceType()+" = "+selectedDeviceType);
		//if there is no device record stored into the database
		//system have to scan for devices:
		if (mDBDevice.getDeviceType() == null) {
			// With nothing stored there is nothing to unpair, and manual entry stays reachable
			// only through the main layout after a failure.
			mUnPaireScanAgainButton.setVisibility(View.GONE);
			mManualEntryButton.setVisibility(View.GONE);
			// If the search fails at once, invokeScaning has already shown the failure layout. The
			// label text below is still set, but on the hidden scanning layout.
			invokeScaning();

			String scanningText = "Please long press the device button \nto enable the bluetooth conectivity mode \nand wait for connect to authorised device.";
			mScanningDeviceLbl.setText(scanningText);
		} else {
			// With a stored device, scanning and pairing are skipped and the code goes directly to
			// receiving data from that device.
			mUnPaireScanAgainButton.setVisibility(View.VISIBLE);
			mManualEntryButton.setVisibility(View.VISIBLE);
			if(mDeviceType.equalsIgnoreCase("Blood Pressure")){
				mScanningDeviceLbl.setText(Html.fromHtml("<b>Paired with Device ID:"+mDBDevice.getDeviceId()+"</b><br><br>Please take reading from blood pressure device <br>and wait for a moment..."));
			}else if(mDeviceType.equalsIgnoreCase("Weight")){
				mScanningDeviceLbl.setText(Html.fromHtml("<b>Paired with Device ID:"+mDBDevice.getDeviceId()+"</b><br><br>Please standover the weight device <br>and wait for a moment..."));
			}

			gettingMeasurementFromDevice(mDBDevice);
		}
		Log.d(TAG,"Exitting ShowScanningScreenDialog!!");
	}

	/** Invoke scanning API: searchLsDevice method, 
	 * return value is boolean, search for conditions: the device is open and support bluetooth LE. */
	private void invokeScaning() {
		Log.d(TAG,"inside invokeScanning()");
		// Cleared so that only a search result arriving after this call can set it again.
		scanResult = false;
		// Bluetooth must be on, and then Low Energy support is checked. Each failed check shows
		// only a dialog and leaves the scanning layout visible.
		if (mBleDeviceManager != null && mBleDeviceManager.isOpenBluetooth()) {
			if (mBleDeviceManager.isSupportLowEnergy()) {
				// Cleared on each pass so repeated scans do not add up types. For an unknown
				// device type the list stays empty.
				mDeviceTypeList.clear();
				if(mDeviceType.equalsIgnoreCase("Blood Pressure")){
					Log.d(TAG,"inside invokeScanning() device type BP: "+ DeviceType.SPHYGMOMANOMETER);
					mDeviceTypeList.add(DeviceType.SPHYGMOMANOMETER);
				}else if(mDeviceType.equalsIgnoreCase("Weight")){
					Log.d(TAG,"inside invokeScanning() device type Weight :" + DeviceType.WEIGHT_SCALE);
					mDeviceTypeList.add(DeviceType.WEIGHT_SCALE);
				}
				mBroadCastType = BroadcastType.ALL;
				// Any earlier search is stopped before the new one starts. A true result from
				// searchLsDevice leaves the scan running until mSearchDeviceCallback fires, and
				// false leads to the failure layout.
				mBleDeviceManager.stopSearch();
				boolean result = mBleDeviceManager.searchLsDevice(mSearchDeviceCallback, mDeviceTypeList, mBroadCastType);
				Log.d(TAG,"Searching Result : "+result);
				if (result) {
					Log.d(TAG,"inside if of invoke means some other task running.");
				} else {
					mBleDeviceManager.stopSearch();
					Log.d(TAG,"inside invoke scanner running");
					showScanningFailedLayout();
				}

			} else {
				showPromptDialog("Prompt!", "Not support Low Energy Bluetooth 4.0");
			}
		} else {
			showPromptDialog("Prompt!", "Please turn on the Bluetooth function");
		}
		Log.d(TAG,"Exitting invokeScanning()");
	}

	//Method: Show prompt dialog box
	private void showPromptDialog(String title, String message) {
		Log.d(TAG,"inside showPromptDialog()");
		// The positive button has an empty handler, so pressing OK only dismisses the dialog, as
		// AlertDialog does by default.
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
		.setTitle(title)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		}).setMessage(message);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		Log.d(TAG,"Exitting showPromptDialog()");
	}

	// ====== inner class ==========================================
	/**
	 * Callback implementation class, the SDK user is required to implement
	 * {@link SearchCallback}, callback method returns information for scanning
	 * Bluetooth devices; the first device found stops the search and pairing starts with it */
	private SearchCallback mSearchDeviceCallback = new SearchCallback() {
		public void onSearchResults(LsDeviceInfo lsDevice) {
			Log.i(TAG, "Inside onDiscoverDevice()");
			// mDevice is written here, off the UI thread, but read later inside the Runnable. The
			// device that gets paired is whatever mDevice holds when the Runnable runs.
			mDevice = lsDevice;
			runOnUiThread(new Runnable() {
				public void run() {
					scanResult = true;
					mBleDeviceManager.stopSearch();
					// The search is stopped before pairing. Whether pairing succeeded arrives
					// later in mDevicePairCallback, not in this return value.
					pairedDeviceFlags = mBleDeviceManager.startPairing(mDevice, mDevicePairCallback);		
					Log.d(TAG, "Inner----Pairing Result : "+pairedDeviceFlags);					
				}
			});
		};
	};

	/**
	 * Callback implementation class, the SDK user is required to implement
	 * {@link PairCallback}，callback method returns information for pairing
	 * Bluetooth devices, the paired device is stored through the DeviceDataHandler
	 */
	private PairCallback mDevicePairCallback = new PairCallback() {
		public void onPairResults(LsDeviceInfo device, int state) {
			Log.d(TAG, "Inside onPairResult device : " + device + " : status : " + state);
			runOnUiThread(new Runnable() {
				public void run() {
					// This code treats only a non-null device with state 0 as success. Any other
					// state, or a null device, goes to the failure layout.
					if (device != null && state == 0) {	
						// Deleting before inserting keeps one stored record for this device
						// instead of duplicates when the same device is paired again.
						mDeviceDataHandlerObj.deletePairedDeviceRecord(device);
						
						mDeviceDataHandlerObj.insertPairedDeviceInfo(device);

						if(mDeviceType.equalsIgnoreCase("Blood Pressure")){
							mScanningDeviceLbl.setText(Html.fromHtml("<b>Paired with Device ID:"+device.getDeviceId()+"</b><br><br>Please take reading from blood pressure device <br>and wait for a moment..."));
						}else if(mDeviceType.equalsIgnoreCase("Weight")){
							mScanningDeviceLbl.setText(Html.fromHtml("<b>Paired with Device ID:"+device.getDeviceId()+"</b><br><br>Please standover the weight device <br>and wait for a moment..."));
						}						
						// Receiving starts straight after pairing, the same way as on the
						// stored-device path.
						gettingMeasurementFromDevice(device);
					} else {						
						scanResult = false;
						mBleDeviceManager.stopSearch();
						showScanningFailedLayout();
					}
				}
			});
		}
	};

	//Method: To get measurement from device
	private void gettingMeasurementFromDevice(LsDeviceInfo device){		
		// Registers the device so its broadcasts reach the receive service. The return value is
		// only logged and kept in getdataflag.
		getdataflag = mBleDeviceManager.addMeasureDevice(device); // If added to broadcast list, can receive the broadcast data				
		Log.d(TAG, "AddMesureDevice:: " + getdataflag);

		// Start the data receive service; measurement data will be
		// notified in the callbacks of mReceiveDataCallback
		Log.d(TAG, "::::startDataReceiveService::::");
		// Any running receive service is stopped before it restarts with mReceiveDataCallback, so
		// rescans and unpairing never leave an earlier service running.
		mBleDeviceManager.stopDataReceiveService();
		boolean result = mBleDeviceManager.startDataReceiveService(mReceiveDataCallback);
		Log.d(TAG, "::::startedDataReceiveService:::: " + result);
	}

	/**
	 * Implementation of the callback interface, the SDK user is required to
	 * implement {@link ReceiveDataCallback}, implementing a callback
	 * returns the information for the measurement data of the weight 
	 * and blood pressure devices, which is passed on to the measurement screens */
	private ReceiveDataCallback mReceiveDataCallback = new ReceiveDataCallback() {

		/**
		 * Method: Implementation of the callback method
		 * onReceiveWeightDta_A2() returns the object:
		 * WeightData_A2, including the measurement results
		 * */
		@Override
		public void onReceiveWeightDta_A2(WeightData_A2 wData) {
			Log.d(TAG, "Inside onRecieveWeightMeasurementData()");
			runOnUiThread(new Runnable() {
				public void run() {
					// A null reading only adds a retry note to the log. The screen stays on the
					// scanning view and waits for more data.
					if (wData != null) {
						readingLog.append("\n");
						readingLog.append("------------------------------\n");
						readingLog.append("Data have been received::" + wData.toString());
						readingLog.append("Date:" + wData.getDate() + "\n");
						readingLog.append("Device ID:" + wData.getDeviceId() + "\n");
						readingLog.append("User Number" + wData.getUserNo() + "\n");
						readingLog.append("Weight:" + wData.getWeight() + "\n");
						readingLog.append("Fat:" + wData.getPbf() + "\n");
						readingLog.append("Resistor 1:" + wData.getResistance_1() + "\n");
						readingLog.append("Resistor 2:" + wData.getResistance_2() + "\n");
						readingLog.append("Unit:" + wData.getDeviceSelectedUnit() + "\n");

						Log.d(TAG, "Weight Data: " + readingLog.toString());

						// HashMap is Serializable, so it can travel in the Bundle. Date and
						// timeStamp both hold the device's date, while time is the phone's clock
						// when the reading arrives.
						HashMap<String, String> weightHashMap = new HashMap<String, String>();
						weightHashMap.put("weight", String.valueOf(wData.getWeight()));
						weightHashMap.put("weighttype", wData.getDeviceSelectedUnit());
						weightHashMap.put("date", wData.getDate());
						weightHashMap.put("time", Utility.getCurrentTime());        	
						weightHashMap.put("timeStamp", wData.getDate());

						mIntent = new Intent(BLEDeviceScanningActivity.this, WeightMeasurementManualActivity.class);
						Bundle b = new Bundle();
						b.putSerializable("MeasuredWeightData", weightHashMap);
						mIntent.putExtras(b); 
						mIntent.putExtra("MeasurementType", BTUtility.MesurementType.DeviceReading.toString());
						mIntent.putExtra("patientname", mPatientName);
						mIntent.putExtra("patientid", mPatientID);
						// The device id sent on is the one from the starting Intent, not the id
						// the scale reports in wData.
						mIntent.putExtra("deviceid", mDeviceID);
						mIntent.putExtra("devicetype", mDeviceType);
						startActivity(mIntent);
						// Finishing here means the first reading received ends the session, and
						// this screen does not stay on the back stack.
						finish();

					} else {
						readingLog.append("No data, please try again\n");
					}
				}
			});
		}

		// User info from the scale is ignored, so it never leads to another screen.
		@Override
		public void onReceiveUserInfo(WeightUserInfo arg0) {
		}

		@Override
		public void onReceiveDeviceInfo(LsDeviceInfo lsDevice) {
			// Only logs the pairing status. A null lsDevice would throw here.
			Log.d(TAG, "----Paired Status: " + lsDevice.getPairStatus());
		}

		@Override
		public void onReceiveBloodPressureData(final BloodPressureData bpData) {
			Log.d(TAG, "Inside onReceiveBloodPressureMeasurementData()");
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					// Unlike the weight callback, a null blood pressure reading leaves no note in
					// the log.
					if(bpData != null){
						readingLog.append("\n");
						readingLog.append("------------------------------\n");
						readingLog.append("Data have been received\n");
						readingLog.append("Date\u00A3\u00BA" + bpData.getDate() + " : " + DateTimePickerActivity.getDateTime(bpData.getDate()) +"\n");
						readingLog.append("Devcie ID\u00A3\u00BA" + bpData.getDeviceId() +"\n");
						readingLog.append("User Number\u00A3\u00BA" + bpData.getUserId() +"\n");
						readingLog.append("SBP\u00A3\u00BA" + bpData.getSystolic() +"\n");
						readingLog.append("Diastolic blood pressure\u00A3\u00BA" + bpData.getDiastolic() +"\n");
						readingLog.append("Heart Rate\u00A3\u00BA" + bpData.getPulseRate() +"\n");
						readingLog.append("The average blood pressure\u00A3\u00BA" + bpData.getMeanArterialPressure() +"\n");
						readingLog.append("Arrhythmia\u00A3\u00BA" +"IRREGULAR PULSE DETECTED\n");
						readingLog.append("Unit\u00A3\u00BA" + bpData.getDeviceSelectedUnit() + "\n");
						readingLog.append("Battery\u00A3\u00BA" + bpData.getBattery() + "\n");
												
						Log.d(TAG, "BloodPressure Data: " + readingLog.toString());

						HashMap<String, String> bpDataMap = new HashMap<String, String>();
						// Systolic is stored as highbp and diastolic as lowbp, each turned into
						// text with String.valueOf.
						bpDataMap.put("highbp", String.valueOf(bpData.getSystolic()));
						bpDataMap.put("lowbp", String.valueOf(bpData.getDiastolic()));
						bpDataMap.put("pulse", String.valueOf(bpData.getPulseRate()));
						// Date and time come from the phone when the reading arrives, while the
						// device's own date is kept under timeStamp.
						bpDataMap.put("date", Utility.getCurrentDate());
						bpDataMap.put("time", Utility.getCurrentTime());
						bpDataMap.put("timeStamp", bpData.getDate());

						mIntent = new Intent(BLEDeviceScanningActivity.this, BloodPressureReadingManual.class);
						Bundle b = new Bundle();
						b.putSerializable("MeasuredBPData",bpDataMap);
						mIntent.putExtras(b); 
						mIntent.putExtra("MeasurementType", BTUtility.MesurementType.DeviceReading.toString());
						mIntent.putExtra("patientname", mPatientName);
						mIntent.putExtra("patientid", mPatientID);
						mIntent.putExtra("deviceid", mDeviceID);
						mIntent.putExtra("devicetype", mDeviceType);

						startActivity(mIntent);
						// As with weight, the first blood pressure reading ends this activity.
						finish();
					}
				}
			});
		}

		@Override
		public void onReceiveWeightData_A3(WeightData_A3 arg0) {
		}
	};

	//Method display scanning failed layout
	private void showScanningFailedLayout(){
		Log.d(TAG,"inside showScanningFailedLayout()");		
		// Resets all three progress flags, swaps the layouts and shows the label, then stops both
		// the receive service and the search.
		scanResult = false;
		pairedDeviceFlags = false;
		getdataflag = false;
		mScanningLayout.setVisibility(View.GONE);
		mMainLayout.setVisibility(View.VISIBLE);
		mNoDeviceFoundLbl.setVisibility(View.VISIBLE);
		mBleDeviceManager.stopDataReceiveService();
		mBleDeviceManager.stopSearch();
		Log.d(TAG,"Exitting showScanningFailedLayout()");
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity. The code after it still stops the SDK
		// and opens the device type screen with the patient and device extras.
		super.onBackPressed();
		mBleDeviceManager.stopDataReceiveService();
		mBleDeviceManager.stopSearch();
		Intent healthActivity = new Intent(mContext, HealthDeviceTypeActivity.class);
		healthActivity.putExtra("patientname", mPatientName);
		healthActivity.putExtra("patientid", mPatientID);
		healthActivity.putExtra("devicetype", mDeviceType);
		healthActivity.putExtra("deviceid", mDeviceID);
		healthActivity.putExtra("MeasurementType", BTUtility.MesurementType.ManualReading.toString());
		startActivity(healthActivity);
		finish();
	}	
}
