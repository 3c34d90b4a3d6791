/*
 * Finds a glucose meter over Bluetooth LE, takes one reading from it and hands that reading to
 * BloodSugarDeviceReadingActivity. A timed scan keeps the first device whose advertised name
 * contains the matched text. Finding it binds BluetoothLeService, which connects to the stored
 * address. The service then reports GATT events as broadcasts to mGattUpdateReceiver. Service
 * discovery subscribes to the glucose measurement characteristic, and the first data broadcast is
 * decoded by processReceivedData. The scan callback, timer runnables and receiver communicate only
 * through the fields mDeviceFound, mScanning, mConnected, mDeviceAddress and mBluetoothLeService.
 */
package com.melnenex.main;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnenex.devicedata.DeviceDataHandler;
import com.melnenex.utils.BTUtility;
import com.melnenex.webservice.PatientTypeEnum;

import java.util.List;

/**
 * Scans for a BeneCheck glucose meter and reads a blood sugar measurement
 * from it.
 */
public class BenecheckGlucoseScanningActivity extends Activity {

	private static final String TAG = BenecheckGlucoseScanningActivity.class
			.getSimpleName();

	/**
	 * Patient and device details come from the launching intent's extras and are passed unchanged
	 * to every activity this screen starts.
	 */
	private String mPatientName = "";
	private String mPatientID = null;
	private String mDeviceType = "";
	private String mDeviceID = "";

	private static Context mContext;

	/**
	 * Set by the scan callback when a matching device is seen, and read by the scan timeout to
	 * decide whether to show the failure layout.
	 */
	private boolean mDeviceFound;

	// Used By Scan Functionality
	private static final int REQUEST_ENABLE_BT = 1;
	// Stops scanning after 15 seconds.
	private static final long SCAN_PERIOD = 15000;
	private BluetoothAdapter mBluetoothAdapter;
	private boolean mScanning;
	/**
	 * Must exist before scanLeDevice runs, because scanLeDevice posts its timeout on this handler.
	 */
	private Handler mHandler;

	private Typeface mTypeFace;
	private Button mScanButton, mReconnectDeiveButton;
	private Button mGotoDeviceListBtn;
	private Button mGotoPatientListBtn;
	private Button manualInputButton;

	private TextView mScanningDeviceLbl;
	private TextView mNoDeviceFoundLbl, mUserNameTxt;

	private RelativeLayout mScanningLayout, mMainLayout;

	/**
	 * Stays null until the service binding completes in mServiceConnection, and is set back to
	 * null if the service disconnects.
	 */
	private BluetoothLeService mBluetoothLeService;
	private String mDeviceName;
	/**
	 * Address of the matched device; every connect call, including reconnects from onResume and
	 * the reconnect button, uses it.
	 */
	private String mDeviceAddress;
	/**
	 * Set by connect and service-discovered broadcasts and cleared on disconnect; it suppresses
	 * the wake-up prompt once a link exists.
	 */
	private boolean mConnected = false;
	/**
	 * The characteristic whose notifications are currently enabled, kept so a later service
	 * discovery can switch them off before subscribing again.
	 */
	private BluetoothGattCharacteristic mNotifyCharacteristic;

	/**
	 * Compared case-insensitively against the HC and CP enum names to choose which patient list
	 * screen to open.
	 */
	private String mPatientType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "Inside onCreate()");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_benecheck_glucose_scanning);
		// initializations
		mContext = this;
		// The user type is read from stored configuration rather than from the intent, so it
		// applies to every patient opened on this screen.
		mPatientType = DeviceDataHandler.getInstance(mContext)
				.getConfigurationInfo().getmUserType();
		mTypeFace = Typeface.createFromAsset(mContext.getAssets(),
				"Oxygen-Light.ttf");

		Bundle tmpBundle = getIntent().getExtras();
		if (tmpBundle != null) {
			mPatientName = tmpBundle.getString("patientname");
			mPatientID = tmpBundle.getString("patientid");
			mDeviceType = tmpBundle.getString("devicetype");
			mDeviceID = tmpBundle.getString("deviceid");
		}

		// Initializing UI components
		initUI();

		mUserNameTxt.setText(mPatientName);
		// The handler is created before addListenerOnButton and showScanningScreenDialog, because
		// the scan started there posts its 15-second timeout on it.
		mHandler = new Handler();
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		// Checks if Bluetooth is supported on the device.
		if (mBluetoothAdapter == null) {
			// Without an adapter nothing else is set up: no listeners, no scan and no receiver.
			Toast.makeText(this, R.string.error_bluetooth_not_supported,
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// Functionality
			addListenerOnButton();
			showScanningScreenDialog();

			// The receiver is registered only when an adapter exists, which is the case that
			// onDestroy's non-null check on the receiver relies on.
			registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Asks the user to enable Bluetooth on every resume while the adapter is off; this
		// activity does not handle the result.
		if (!mBluetoothAdapter.isEnabled()) {
			if (!mBluetoothAdapter.isEnabled()) {
				Intent enableBtIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
			}
		}

		// Once the service has been bound, coming back to the foreground retries the connection to
		// the address found by the scan.
		if (mBluetoothLeService != null) {
			final boolean result = mBluetoothLeService.connect(mDeviceAddress);
			Log.d(TAG, "Connect request result=" + result);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy() Callded");
		// The service is unbound and disconnected only if a binding ever completed; otherwise
		// there is nothing to release.
		if (mBluetoothLeService != null) {
			unbindService(mServiceConnection);
		}
		if (mBluetoothLeService != null) {
			mBluetoothLeService.disconnect();
		}
		if (mGattUpdateReceiver != null) {
			unregisterReceiver(mGattUpdateReceiver);
		}
	}

	/**
	 * Initialize all UI components and the Typeface.
	 */
	private void initUI() {
		Log.d(TAG, "inside initUI()");
		// Every view lookup here must succeed, because each result is used at once and later by
		// the listeners.
		mScanButton = (Button) findViewById(R.id.scanbenecheckDevicesbtn);
		Log.d(TAG, "TypeFace : " + mTypeFace);
		Log.d(TAG, "ScanButton : " + mScanButton);
		mScanButton.setTypeface(mTypeFace);
		mGotoDeviceListBtn = (Button) findViewById(R.id.benecheck_DeviceListbtn);
		mGotoDeviceListBtn.setTypeface(mTypeFace);
		mGotoPatientListBtn = (Button) findViewById(R.id.benecheck_PatientListbtn);
		mGotoPatientListBtn.setTypeface(mTypeFace);
		manualInputButton = (Button) findViewById(R.id.benecheck_DevicemanualinputBtn);
		manualInputButton.setTypeface(mTypeFace);

		mReconnectDeiveButton = (Button) findViewById(R.id.benecheck_ReConnectDevicebtn);
		mReconnectDeiveButton.setTypeface(mTypeFace);
		mScanningDeviceLbl = (TextView) findViewById(R.id.benecheck_Devicescanninglbl);
		mScanningDeviceLbl.setTypeface(mTypeFace);
		mNoDeviceFoundLbl = (TextView) findViewById(R.id.nobenecheckdevicelbl);
		mNoDeviceFoundLbl.setTypeface(mTypeFace);
		mScanningLayout = (RelativeLayout) findViewById(R.id.scanning_layout);
		mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);

		mUserNameTxt = (TextView) findViewById(R.id.usernamehdrlistlbl);
		mUserNameTxt.setTypeface(mTypeFace);
		Log.d(TAG, "Exitting initUI()");
	}

	/**
	 * Add Listeners for all the Buttons
	 */
	private void addListenerOnButton() {
		Log.d(TAG, "Inside addListenerOnButton()");

		mScanButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showScanningScreenDialog();
			}
		});

		// The reconnect button is made visible only by the disconnect branch of
		// mGattUpdateReceiver, and it reuses the address saved by the scan.
		mReconnectDeiveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String scanningText = "Please insert strip to wakeup device\n for scanning proccess \nand wait for a moment!!!";
				mReconnectDeiveButton.setVisibility(View.GONE);
				mScanningDeviceLbl.setText(scanningText);
				mBluetoothLeService.connect(mDeviceAddress);
			}
		});

		// Only the patient name and ID are passed back; the device type and ID are dropped here,
		// unlike the back-button path.
		mGotoDeviceListBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Intent to go to the device type page
				Intent healthDeviceTypeActivity = new Intent(
						BenecheckGlucoseScanningActivity.this,
						HealthDeviceTypeActivity.class);
				healthDeviceTypeActivity.putExtra("patientname", mPatientName);
				healthDeviceTypeActivity.putExtra("patientid", mPatientID);
				startActivity(healthDeviceTypeActivity);
				finish();

			}
		});

		mGotoPatientListBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(TAG, "patient type : " + mPatientType);
				// HC and CP users go to the patient search list; any other type, including an
				// unmatched string, goes to the user list.
				if (mPatientType.equalsIgnoreCase(PatientTypeEnum.HC
						.toString())
						|| mPatientType.equalsIgnoreCase(PatientTypeEnum.CP
								.toString())) {
					Intent gotoPatientListActivity = new Intent(
							BenecheckGlucoseScanningActivity.this,
							SearchPatientListActivity.class);
					startActivity(gotoPatientListActivity);
					finish();
				} else {
					Intent gotoPatientListActivity = new Intent(
							BenecheckGlucoseScanningActivity.this,
							HealthUserListActivity.class);
					startActivity(gotoPatientListActivity);
					finish();
				}
			}
		});

		manualInputButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(TAG, "Device Type:: " + mDeviceType);
				// Chooses the manual entry screen by device type text; a type matching none of the
				// three strings leaves the button without any effect.
				if (mDeviceType.equalsIgnoreCase("Blood Pressure")) {
					Intent healthActivity = new Intent(mContext,
							BloodPressureReadingManual.class);
					healthActivity.putExtra("patientname", mPatientName);
					healthActivity.putExtra("patientid", mPatientID);
					healthActivity.putExtra("devicetype", mDeviceType);
					healthActivity.putExtra("deviceid", mDeviceID);
					healthActivity.putExtra("MeasurementType",
							BTUtility.MesurementType.ManualReading.toString());
					startActivity(healthActivity);
					finish();
				} else if (mDeviceType.equalsIgnoreCase("Weight")) {
					Intent healthActivity = new Intent(mContext,
							WeightMeasurementManualActivity.class);
					healthActivity.putExtra("patientname", mPatientName);
					healthActivity.putExtra("patientid", mPatientID);
					healthActivity.putExtra("devicetype", mDeviceType);
					healthActivity.putExtra("deviceid", mDeviceID);
					healthActivity.putExtra("MeasurementType",
							BTUtility.MesurementType.ManualReading.toString());
					startActivity(healthActivity);
					finish();
				} else if (mDeviceType.equalsIgnoreCase("Blood Sugar")) {
					Log.d(TAG, "Manual Input Button..");
					Intent healthActivity = new Intent(mContext,
							BloodSugarReadingManual.class);
					healthActivity.putExtra("patientname", mPatientName);
					healthActivity.putExtra("patientid", mPatientID);
					healthActivity.putExtra("devicetype", mDeviceType);
					healthActivity.putExtra("deviceid", mDeviceID);
					healthActivity.putExtra("MeasurementType",
							BTUtility.MesurementType.ManualReading.toString());
					startActivity(healthActivity);
					finish();
				}
			}
		});
		Log.d(TAG, "Exitting addListenerOnButton()");
	}

	/**
	 * Function to show Scanning Page
	 */
	private void showScanningScreenDialog() {
		Log.d(TAG, "Inside showScanningScreenDialog!!");
		// Each call starts a new scan and posts its own timeout; a timeout posted by an earlier
		// press is not cancelled.
		scanLeDevice(true);
		mNoDeviceFoundLbl.setVisibility(View.GONE);
		mScanningLayout.setVisibility(View.VISIBLE);
		mMainLayout.setVisibility(View.GONE);
		mReconnectDeiveButton.setVisibility(View.GONE);

		// A zero delay still defers the prompt until the current UI message finishes, and the
		// prompt is skipped if a connection already exists by then.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!mConnected) {
					String scanningText = "Please insert strip to wakeup device\n for scanning proccess \nand wait for a moment!!!";
					mScanningDeviceLbl.setText(scanningText);
				}
			}
		}, 0);
		Log.d(TAG, "Exitting ShowScanningScreenDialog!!");
	}

	/**
	 * Function to show Scanning Failed Page
	 */
	private void showScanningFailedLayout() {
		Log.d(TAG, "Inside showScanningFailedLayout()");
		// Stops the scan and swaps the scanning layout for the main layout with the no-device
		// label, where the scan and manual buttons can be used.
		scanLeDevice(false);
		mScanningLayout.setVisibility(View.GONE);
		mMainLayout.setVisibility(View.VISIBLE);
		mNoDeviceFoundLbl.setVisibility(View.VISIBLE);
		Log.d(TAG, "Exitting showScanningFailedLayout()");
	}

	/**
	 * Function used to Scan the Devices using BLE.
	 * 
	 * @param enable
	 */
	private void scanLeDevice(final boolean enable) {
		// When enabling, the timeout is posted before the scan starts. After SCAN_PERIOD (15000
		// ms) it stops the scan and shows the failure layout only if no device was matched, and it
		// always clears mDeviceFound for the next attempt.
		if (enable) {
			// Stops scanning after a pre-defined scan period.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Log.d(TAG, "Stop 1");
					mScanning = false;
					// If a device was found, the callback already stopped the scan, so only the
					// failure case needs to stop it here.
					if (!mDeviceFound) {
						showScanningFailedLayout();
						mBluetoothAdapter.stopLeScan(mLeScanCallback);
					}
					mDeviceFound = false;
				}
			}, SCAN_PERIOD);

			Log.d(TAG, "Start 1");
			mScanning = true;
			mDeviceFound = false;
			mBluetoothAdapter.startLeScan(mLeScanCallback);
		} else {
			Log.d(TAG, "Stop 2");
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}

	/**
	 * Device scan callback.
	 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		// Scan results arrive off the UI thread, so the work is posted to the UI thread before it
		// touches fields that the timer and the views also use.
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			runOnUiThread(new Runnable() {
				public void run() {
					Log.d(TAG, "Device Details:: " + String.valueOf(device));
					// Devices without a name are skipped; any device whose name contains the text
					// counts as a match, and the first match wins.
					if (device != null
							&& device.getName() != null
							&& device.getName().contains("BeneCheck")) {
						Log.d(TAG, "Device Found");
						mDeviceFound = true;
						mDeviceName = device.getName();
						mDeviceAddress = device.getAddress();
						Log.d(TAG, "Device Name:: " + mDeviceName
								+ "\t Device Address:: " + mDeviceAddress);
						// Binding starts before the scan is stopped; the service connection then
						// connects to the address just stored.
						connectRegister();
						// The mScanning check avoids a second stopLeScan call once the scan has
						// already been stopped by an earlier match or by the timeout.
						if (mScanning == true) {
							mBluetoothAdapter.stopLeScan(mLeScanCallback);
							mScanning = false;
						}
					}
				}
			});
		}
	};

	@Override
	public void onBackPressed() {
		// super.onBackPressed already ends this activity; the explicit intent then reopens the
		// device type screen, carrying the device extras.
		super.onBackPressed();
		Intent healthActivity = new Intent(mContext,
				HealthDeviceTypeActivity.class);
		healthActivity.putExtra("patientname", mPatientName);
		healthActivity.putExtra("patientid", mPatientID);
		healthActivity.putExtra("devicetype", mDeviceType);
		healthActivity.putExtra("deviceid", mDeviceID);
		healthActivity.putExtra("MeasurementType",
				BTUtility.MesurementType.DeviceReading.toString());
		startActivity(healthActivity);
		finish();
	}

	/***************** BLUETOOTH METHODS ************************/
	private void connectRegister() {
		Log.d(TAG, "connectRegister()");
		Intent gattServiceIntent = new Intent(mContext,
				BluetoothLeService.class);
		// BIND_AUTO_CREATE starts the service if needed, and the actual connection happens later
		// in onServiceConnected.
		bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
	}

	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			Log.d(TAG, "onServiceConnected");
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
					.getService();
			// If initialisation fails the activity is asked to finish, but connect is still called
			// on the same service instance just below.
			if (!mBluetoothLeService.initialize()) {
				Log.e(TAG, "Unable to Initialize Bluetooth");
				finish();
			}
			// Connects to the device found by the scan.
			mBluetoothLeService.connect(mDeviceAddress);

		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			Log.d(TAG, "onServiceDisconnected");
			mBluetoothLeService = null;
		}
	};

	/**
	 * These four action strings must match the ones the service broadcasts, or mGattUpdateReceiver
	 * never hears about GATT events.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		Log.d(TAG, "makeGattUpdateIntentFilter()");
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.melnenex.main.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.melnenex.main.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.melnenex.main.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.melnenex.main.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}

	// Handles various events fired by the Service.
	// ACTION_GATT_CONNECTED: connected to a GATT server.
	// ACTION_GATT_DISCONNECTED: disconnected from a GATT server.
	// ACTION_GATT_SERVICES_DISCOVERED: discovered GATT services.
	// ACTION_DATA_AVAILABLE: received data from the device. This can be a
	// result of read
	// or notification operations.
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			Log.d(TAG, "----Status Received----\n" + action);
			if ("com.melnenex.main.ACTION_GATT_CONNECTED".equals(action)) {
				// invalidateOptionsMenu is called so that any options menu is rebuilt for the new
				// connection state.
				mConnected = true;
				invalidateOptionsMenu();
			} else if ("com.melnenex.main.ACTION_GATT_DISCONNECTED"
					.equals(action)) {
				// A disconnect shows the reconnect button and a prompt, and the scanning layout
				// stays up.
				mConnected = false;
				mReconnectDeiveButton.setVisibility(View.VISIBLE);
				mScanningDeviceLbl
						.setText("Device is disconnected now\nMake sure device is ON!!!");
			} else if ("com.melnenex.main.ACTION_GATT_SERVICES_DISCOVERED"
					.equals(action)) {
				// Subscribe to the glucose measurement characteristic.
				mConnected = true;
				// The service must already be bound here, because the discovery event reports on a
				// connection that it opened.
				boolean serviceConn = processGattServices(mBluetoothLeService
						.getSupportedGattServices());
				// If the glucose characteristic is missing, the failure layout is shown, yet the
				// prompt text below is still set on the hidden scanning layout.
				if (!serviceConn) {
					showScanningFailedLayout();
				}
				mReconnectDeiveButton.setVisibility(View.GONE);
				mScanningDeviceLbl
						.setText("Please Put BloodDrop On Strip Connected On Device");
			} else if ("com.melnenex.main.ACTION_DATA_AVAILABLE".equals(action)) {
				Log.d(TAG, "BINARY DATA:: "
						+ intent.getStringExtra("com.melnenex.main.EXTRA_BINARY_DATA"));
				Log.d(TAG, "HEX DATA:: "
						+ intent.getStringExtra("com.melnenex.main.EXTRA_HEX_DATA"));
				// Both extras are passed on: the hex form carries the measurement bytes, and the
				// binary form is used only for its flags byte.
				processReceivedData(
						intent.getStringExtra("com.melnenex.main.EXTRA_HEX_DATA"),
						intent.getStringExtra("com.melnenex.main.EXTRA_BINARY_DATA"));
			}
		}
	};

	/**
	 * Looks up the glucose measurement characteristic, reads it and enables
	 * its notifications.
	 * 
	 * @param gattServices
	 * @return true if the glucose measurement characteristic was found
	 */
	private boolean processGattServices(List<BluetoothGattService> gattServices) {
		Log.d(TAG, "displayGattServices()");
		boolean result = false;
		String uuid = null;
		// A null service list yields false, so the caller shows the failure layout; UUIDs are
		// compared case-insensitively as strings.
		if (gattServices != null) {
			for (BluetoothGattService gattService : gattServices) {

				uuid = gattService.getUuid().toString();
				if (uuid
						.equalsIgnoreCase(BTUtility.GLUCOSE_MEASUREMENT_SERVICE)) {
					Log.d(TAG, "Glucose Service Found");

					List<BluetoothGattCharacteristic> gattCharacteristics = gattService
							.getCharacteristics();

					// Loops through available Characteristics.
					for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
						uuid = gattCharacteristic.getUuid().toString();

						if (uuid
								.equalsIgnoreCase(BTUtility.GLUCOSE_MEASUREMENT_CHARACTERISTIC)) {
							Log.d(TAG, "Glucose Service Characteristics Found");

							final BluetoothGattCharacteristic characteristic = gattCharacteristic;
							final int charaProp = characteristic
									.getProperties();

							// A readable characteristic triggers a one-off read, and any earlier
							// notification subscription is switched off first.
							if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
								// If there is an active notification on a
								// characteristic, clear it first.
								if (mNotifyCharacteristic != null) {
									mBluetoothLeService.setCharacteristicNotification(
											mNotifyCharacteristic, false);
									mNotifyCharacteristic = null;
								}
								mBluetoothLeService
										.readCharacteristic(characteristic);
							}
							// For Receiving Data From Device
							if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
								// The reference is kept so the next discovery can unsubscribe it
								// before subscribing again.
								mNotifyCharacteristic = characteristic;
								mBluetoothLeService
										.setCharacteristicNotification(
												characteristic, true);
							}
							result = true;
							// The break exits only the characteristic loop; the service loop
							// continues, but result stays true once a match is found.
							break;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Decodes one glucose measurement from two space-separated strings of the same bytes, one in
	 * hex and one in binary, and opens the reading screen with the value. At least 12 tokens are
	 * needed, because bytes 10 and 11 hold the concentration.
	 */
	private void processReceivedData(String hexData, String binaryData) {

		StringBuilder sbBinaryData = new StringBuilder(binaryData);
		StringBuilder sbHexData = new StringBuilder(hexData);
		// The final character of each string is cut off before splitting on single spaces.
		String binaryString = sbBinaryData.toString().substring(0,
				sbBinaryData.length() - 1);
		String hexString = sbHexData.toString().substring(0,
				sbHexData.length() - 1);

		// Spliting the Raw Data on the basis of " "
		String[] dataBytes = binaryString.split(" ");
		String[] hexDataBytes = hexString.split(" ");

		Log.d(TAG, "DataBytes Length:::" + dataBytes.length);

		// Variable Declarations
		int mmolInt, kgInt;
		// Byte 0 holds the flags, while bytes 10 (low) and 11 (high) form the 16-bit concentration
		// used below.
		int flagsIndex = 0, lowByteIndex = 10, highByteIndex = 11;

		Log.d(TAG,
				"Reversed 1 Byte:: "
						+ BTUtility.reverseString(dataBytes[flagsIndex]).charAt(2));

		// mmol/L
		if (BTUtility.reverseString(dataBytes[flagsIndex]).charAt(2) == '1') {
			// Reversing the binary text of the flags byte makes index 2 bit 2, the unit flag. In
			// this branch the decoded value is multiplied by 10^3 and then by 18.
			mmolInt = 3;
			kgInt = 18;
		}
		// mg/dL
		else {
			mmolInt = 5;
			kgInt = 1;
		}

		// High byte first gives a four-digit hex word: the first digit is a signed 4-bit exponent
		// and the other three form a 12-bit mantissa. For example, byte 10 "64" and byte 11 "B0"
		// give "B064".
		String concatStr = hexDataBytes[highByteIndex].concat(hexDataBytes[lowByteIndex]);
		Log.d(TAG,
				"B2I - 12th Byte:: " + hexDataBytes[highByteIndex]
						+ " 11th Byte:: " + hexDataBytes[lowByteIndex]);
		Log.d(TAG,
				"ConcatStr:: " + concatStr + " -- Length:: "
						+ concatStr.length());

		Log.d(TAG, "1st Part:: " + concatStr.substring(0, 1));
		Log.d(TAG,
				"1st Part Binary:: "
						+ BTUtility.hexToBinary(concatStr.substring(0, 1)));

		// The highest bit of the first hex digit tells whether the
		// exponent is negative
		int xComponent = 1;
		// hexToBinary drops leading zeros, so only a 4-digit output has the exponent's sign bit
		// set, e.g. "C" gives "1100", so xComponent becomes -1, while "2" gives "10".
		char[] tempArr = BTUtility.hexToBinary(concatStr.substring(0, 1))
				.toCharArray();
		Log.d(TAG, "1st Character:: " + tempArr[0]);

		// For "B064" the first digit B gives "1011", so xComponent is -1. Its ones' complement
		// "0100" is 4, and adding 1 gives an exponent of -5. A digit from 0 to 7 gives a shorter
		// string or a leading 0, so it is used as a positive exponent.
		if (tempArr.length == 4 && tempArr[0] == '1') {
			xComponent = -1;
			Log.d(TAG, "xComponent:: " + xComponent);
		}

		/*
		 * Coverting Hex value of 1st Decimal place to Binary value in order to
		 * find 2's Component of the Binary
		 */
		// Step 1
		Log.d(TAG,
				"Step 1:: "
						+ BTUtility
								.hexToBinary(concatStr.substring(0, 1))
								.replace('0', 'x'));

		// Step 2
		Log.d(TAG,
				"Step 2:: "
						+ BTUtility
								.hexToBinary(concatStr.substring(0, 1))
								.replace('0', 'x').replace('1', '0')
								+ "");
		// One's
		Log.d(TAG, "One's Component:: "

		+ BTUtility
				.hexToBinary(concatStr.substring(0, 1)).replace('0', 'x')
				.replace('1', '0').replace('x', '1'));

		// Two's
		String onesComplement = BTUtility
				.hexToBinary(concatStr.substring(0, 1)).replace('0', 'x')
				.replace('1', '0').replace('x', '1');
		// Only a negative exponent (8-F) is in two's complement; 0-7 is the exponent itself.
		int exponent = xComponent < 0 ? (Integer.parseInt(onesComplement, 2) + 1) * xComponent
				: Integer.parseInt(concatStr.substring(0, 1), 16);
		// The mantissa is the last three hex digits as an unsigned number, so "064" in the example
		// is 100.
		Log.d(TAG, "Two's Component:: "
				+ exponent);

		Log.d(TAG,
				"2nd Part:: " + concatStr.substring(1, concatStr.length()));
		Log.d(TAG,
				"2nd Part Decimal:: "
						+ Integer.parseInt(
								concatStr.substring(1, concatStr.length()), 16));
		Log.d(TAG, "mmolInt:: " + mmolInt + " -- kgInt:: " + kgInt);

		Log.d(TAG,
				"Intermediate Output:: "
						+ Integer
								.parseInt(
										concatStr.substring(1,
												concatStr.length()), 16)
								* BTUtility.pow(
										10,
										exponent));

		Log.d(TAG,
				"Final Output:: "
						+ Integer
								.parseInt(
										concatStr.substring(1,
												concatStr.length()), 16)
								* BTUtility.pow(
										10,
										exponent)
								* BTUtility.pow(10, mmolInt) * kgInt);
		
		// The value is the mantissa times 10^exponent times 10^mmolInt times kgInt. For "B064" in
		// the mg/dL branch, that is 100 × 10^-5 × 10^5 × 1 = 100. In the other branch, mantissa 56
		// with exponent -4 gives 56 × 10^-4 × 10^3 × 18 = 100.8.
		double finalReading = Integer
				.parseInt(concatStr.substring(1,
						concatStr.length()), 16)
				* BTUtility.pow(
						10,
						exponent)
				* BTUtility.pow(10, mmolInt) * kgInt;
		
		Intent bsPatientReading = new Intent(mContext,
				BloodSugarDeviceReadingActivity.class);
		bsPatientReading.putExtra("patientname", mPatientName);
		bsPatientReading.putExtra("patientid", mPatientID);
		bsPatientReading.putExtra("devicetype", mDeviceType);
		bsPatientReading.putExtra("deviceid", mDeviceID);
		bsPatientReading.putExtra("MeasurementType",
				BTUtility.MesurementType.DeviceReading.toString());
		
		// The reading is passed as a double under the key bsdevicereading, along with the same
		// patient and device extras and the DeviceReading measurement type.
		bsPatientReading.putExtra("bsdevicereading", finalReading);
		startActivity(bsPatientReading);
		// The screen finishes after the first decoded measurement; onDestroy then unbinds the
		// service and unregisters the receiver.
		finish();		
	}

	
 }
