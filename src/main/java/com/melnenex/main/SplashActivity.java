/*
 * Shows a full-screen splash with the app version and a BLE label, then reads the stored
 * configuration status and the phone's device ID to decide the next step. If the status is
 * "false", the user is sent to CountrySelectionActivity, and the chosen country IP comes back
 * through onActivityResult; otherwise StateTask runs at once. StateTask either runs first-time
 * configuration against the selected server or reuses the saved server address. After a 3-second
 * wait it opens a patient or user list chosen by the stored user type, or shows a dialog
 * explaining the failure. All of these steps share the status, device ID, country fields and the
 * "myAppClose" preferences.
 */
package com.melnenex.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnenex.corelibrary.interfacehandler.CoreLibraryInterface;
import com.melnenex.corelibrary.interfacehandler.CoreLibraryInterfaceImpl;
import com.melnenex.devicedata.AppConfiguration;
import com.melnenex.devicedata.DeviceDataHandler;
import com.melnenex.utils.ApplicationData;
import com.melnenex.utils.UtilMethos;
import com.melnenex.webservice.PatientTypeEnum;

/**
 * SplashActivity displays App Version, BLE Support, etc and does initial
 * Configurationn of the smartphone with TMB Application.
 */
public class SplashActivity extends Activity {
	static final String TAG = SplashActivity.class.getSimpleName();
	private Context mContext;
	private DeviceDataHandler mDeviceDataHandlerObj;
	private BluetoothAdapter mBluetoothAdapter;
	private TelephonyManager mTelePhonyManager;
	private String mPhoneNumber = "";
	private String mIMEINumber = "";
	/**
	 * Read once in onCreate. "false" (any case) leads to country selection and configuration;
	 * StateTask treats only exactly "true" as already configured, and for any other value result
	 * stays false.
	 */
	private String status = "";
	/**
	 * Preferences file holding the isAppClosed flag, the Bluetooth state flag and the countryIP
	 * saved after a successful configuration.
	 */
	private SharedPreferences appClose;
	/**
	 * Static, but replaced on every onCreate; it must be set before StateTask calls setServerURLs.
	 */
	private static CoreLibraryInterface mApiInterfaceObj = null;
	private TextView mConfiguringAppText;
	/**
	 * Request code passed to startActivityForResult and matched in onActivityResult.
	 */
	public static final int COUNTRY_SELECT_RESULT_CODE = 100;
	/**
	 * Set only from the country-selection result, so it is null on the already-configured path.
	 */
	private String mSelectedCountryIP;
	private String mSelectedCountryName;
	public SharedPreferences settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.splash_screen);
		mContext = this;

		mApiInterfaceObj = new CoreLibraryInterfaceImpl();
		ApplicationData.getInstance().setApplicationContext(
				getApplicationContext());
		// init DeviceDataHandler
		mDeviceDataHandlerObj = DeviceDataHandler.getInstance(mContext);
		// app version

		PackageManager pm = this.getPackageManager();
		PackageInfo info = null;
		try {
			info = pm.getPackageInfo(this.getPackageName(), 0);
		} catch (NameNotFoundException e2) {
			e2.printStackTrace();
		}
		TextView vInfo = (TextView) this.findViewById(R.id.version);
		// Html.fromHtml renders the font tag, so only the version name appears coloured.
		vInfo.setText(Html.fromHtml("Version : "
				+ "<font color='#A51815'>" + info.versionName + "</font>"));
		// ble support
		TextView blesupport = (TextView) this.findViewById(R.id.blesupport);
		blesupport.setText(Html.fromHtml("<h1>"
				+ "<font color='#A51815'>BLE" + "</font></h1>"));
		mConfiguringAppText = (TextView) findViewById(R.id.cofiguringApptext);
		appClose = getSharedPreferences("myAppClose", MODE_PRIVATE);

		// check for the configuration status
		status = mDeviceDataHandlerObj.getConfigurationInfo()
				.getmConfigStatus();

		mTelePhonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		mPhoneNumber = mTelePhonyManager.getLine1Number();
		Log.d(TAG, "PhoneNumber Received: " + mPhoneNumber);

		// When the device ID is null, neither country selection nor StateTask is started, and the
		// splash stays on screen.
		mIMEINumber = mTelePhonyManager.getDeviceId();
		Log.d(TAG, "IMEI Number: " + mIMEINumber);
		if (mIMEINumber != null) {
			Log.d(TAG, "Application Configuration Status: " + status);
			if (status.equalsIgnoreCase("false")) {
				// The 2000 ms delay keeps the splash visible before country selection opens.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						// This method will be executed once the timer is over
						// Start your app CountrySelectionActivity
						Intent selectCountryActivityIntent = new Intent(
								mContext, CountrySelectionActivity.class);
						startActivityForResult(selectCountryActivityIntent,
								COUNTRY_SELECT_RESULT_CODE);
					}
				}, 2000);
			} else {
				// Already-configured path: no country is needed, so configuration starts directly.
				StateTask asyntask = new StateTask();
				asyntask.execute();
			}
		}
	}

	/**
	 * Runs after onCreate and on each return to the foreground, resetting isAppClosed to "false"
	 * every time.
	 */
	public void onResume() {
		super.onResume();
		try {
			@SuppressWarnings("deprecation")
			SharedPreferences.Editor ed1 = appClose.edit();
			ed1.putString("isAppClosed", "false");
			ed1.commit();

			// Bluetooth adapter
			mBluetoothAdapter = BluetoothAdapter
					.getDefaultAdapter();
			Log.d(TAG, "Bluetooth Adapter: " + mBluetoothAdapter);
			if (mBluetoothAdapter != null) {
				if (!mBluetoothAdapter.isEnabled()) {
					@SuppressWarnings("deprecation")
					SharedPreferences.Editor ed = appClose.edit();
					// The adapter's enabled state is stored as the string "false" or "true" under
					// the key "false".
					ed.putString("false", "false");
					ed.commit();
				} else {
					@SuppressWarnings("deprecation")
					SharedPreferences.Editor ed2 = appClose.edit();
					ed2.putString("false", "true");
					ed2.commit();
				}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
			String message = "Device is unable to find IMEI number,  Please contact TMB professional.";
			showDialog(mContext, (Activity) mContext, message,
					"TMB Notification");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == COUNTRY_SELECT_RESULT_CODE) {
			// Any result other than RESULT_OK, such as backing out of country selection, closes
			// the splash.
			if (resultCode == RESULT_OK) {
				// getting the selected country ip and name using Intent
				mSelectedCountryIP = data.getStringExtra("country_ip");
				mSelectedCountryName = data.getStringExtra("country_name");
				Log.d(TAG, "Country Ip : " + mSelectedCountryIP);
				// A null IP starts nothing, so the splash stays with no pending work.
				if (mSelectedCountryIP != null) {

					// Shows the "configuring" text, then starts StateTask on the UI thread, where
					// AsyncTask.execute is expected to be called.
					runOnUiThread(new Runnable() {

						public void run() {
							mConfiguringAppText.setVisibility(View.VISIBLE);
							StateTask asyntask = new StateTask();
							asyntask.execute();
						}
					});
				}
			} else {
				finish();
			}
		}
	}//onActivityResult() Ends...
	
	/**
	 * Callable from any thread: inflation happens on the caller's thread, while building and
	 * showing the dialog are posted to the activity's UI thread. The OK button dismisses the
	 * dialog and finishes the activity.
	 */
	public static void showDialog(final Context context,
			final Activity activity, final String message, final String title) {
		Log.d(TAG, "Inside showDialog()");
		Log.d(TAG, "Parameters : Context - " + context + "\nAcivity - "
				+ activity + "\n Message - " + message + "\nTitle - " + title);
		LayoutInflater inflater = LayoutInflater.from(context);
		// The LinearLayout only supplies layout params; passing false keeps the view unattached so
		// the builder can own it.
		final View view = inflater.inflate(R.layout.custom_dialog,
				new LinearLayout(context), false);
		Log.d(TAG, "View :" + view);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder;
				try {
					// The themed constructor is missing on older SDKs, and the resulting
					// NoSuchMethodError falls back to the plain builder.
					builder = new AlertDialog.Builder(context,
							AlertDialog.THEME_HOLO_DARK);
				} catch (NoSuchMethodError e) {
					Log.e(TAG, "Older SDK, using old Builder");
					builder = new AlertDialog.Builder(context);
				}
				builder.setView(view);
				TextView dialogTitle = (TextView) view
						.findViewById(R.id.textViewDialogTitle);
				dialogTitle.setText(title);

				TextView dialogMessage = (TextView) view
						.findViewById(R.id.textViewDialogMessage);
				// The message is parsed as HTML, so the b and br tags in the failure text format
				// it.
				dialogMessage.setText(Html.fromHtml(message));
				dialog = builder.create();
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				Button dialogButtonOk = (Button) view
						.findViewById(R.id.buttonDialogOk);
				dialogButtonOk.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						activity.finish();
					}
				});
				dialog.show();
			}
		});
		Log.d(TAG, "Exiting showDialog()");
	}//showDialog() Ends...
	

	/**
	 * Shared by all showDialog calls; it holds the most recently created dialog, which the OK
	 * listener dismisses.
	 */
	static Dialog dialog;

	// From this Task, application getting the Configuration status
	class StateTask extends AsyncTask<Void, Void, Void> {
		int temp = 1;
		/**
		 * True when configuration succeeded or was already done; read later by the splash thread
		 * to choose the next screen.
		 */
		boolean result = false;
		boolean isNetworkAvailable = false;

		protected void onPreExecute() {
			// Checked on the UI thread before background work. It gates the configuration attempt
			// and later picks which failure message is shown.
			isNetworkAvailable = UtilMethos.isInternetAvailable(SplashActivity.this);
		}//onPreExecute() Ends...

		protected Void doInBackground(Void... unused) {
			if (status.equalsIgnoreCase("false")) {
				Log.d(TAG, "Shared Preference Creation");
				// When offline, nothing is attempted, so result stays false and the network dialog
				// follows.
				if (isNetworkAvailable == true) {
					Log.d(TAG, "imei : " + mIMEINumber);
					// Server URLs must point at the selected country before initialConfiguration
					// contacts it.
					mApiInterfaceObj.setServerURLs(mSelectedCountryIP);
					result = AppConfiguration.initialConfiguration(
							getBaseContext(), mIMEINumber);
					Log.d(TAG, "Result: " + result);
					if (result == true) {
						// Persisting status "true" and the IP makes the next launch take the
						// configured branch and reuse countryIP.
						mDeviceDataHandlerObj.updateConfigurationInfo(
								"ConfigurationStatus", "true");
						SharedPreferences.Editor ed = appClose.edit();
						ed.putString("countryIP", mSelectedCountryIP);
						ed.commit();
					} else {
						mDeviceDataHandlerObj.updateConfigurationInfo(
								"ConfigurationStatus", "false");
					}
				}
			} else if (status.equals("true")) {
				Log.d(TAG, "ConfigurationStatus is True");
				// The default address is used when no countryIP was ever saved.
				mApiInterfaceObj.setServerURLs(appClose.getString(
						"countryIP", "server.example:8080"));
				result = true;
			}

			return null;
		}//doInBackground() Ends...

		protected void onPostExecute(Void resultt) {
			// Waits 3000 ms in 100 ms steps (30 sleeps) off the UI thread. Dialogs still reach the
			// UI thread because showDialog posts them there.
			Thread splashThread = new Thread() {
				public void run() {
					try {
						int waited = 0;
						while (waited < 3000) {
							sleep(100);
							waited += 100;
						}
						Log.d(TAG, "Launching Health User Activity!!");
						// CP or HC, case-insensitive, opens SearchPatientListActivity; any other
						// user type opens HealthUserListActivity.
						String patientType = mDeviceDataHandlerObj
								.getConfigurationInfo().getmUserType();
						if (result == true) {
							if ((patientType
									.equalsIgnoreCase(PatientTypeEnum.CP
											.toString()))
									|| patientType
											.equalsIgnoreCase(PatientTypeEnum.HC
													.toString())) {
								Intent intent = new Intent(SplashActivity.this,
										SearchPatientListActivity.class);
								startActivity(intent);
								finish();
							} else {
								Intent intent = new Intent(SplashActivity.this,
										HealthUserListActivity.class);
								startActivity(intent);
								finish();
							}
						} else {
							if (!isNetworkAvailable) {
								String message = "We are detecting your network "
										+ "connection is disabled, kindly turn "
										+ "on and try again";
								showDialog(mContext, (Activity) mContext,
										message, "TMB Notification");
							} else {
								// Includes mSelectedCountryName, which is set only when country
								// selection returned a result.
								String message = 
										"<b>Configuration failed!</b>"
										+ "<br><br>Any of the following reason may cause "
										+ "of failure:<br>" 
										+ "1- This IMEI number is not registered in "
										+ mSelectedCountryName
										+ "<br>2- Your network connection is not responding properly."
										+ "<br><br>So kindly check and try again or Please "
										+ "contact TMB professional.";
								showDialog(mContext, (Activity) mContext,
										message, "TMB Notification");
							}
						}

					} catch (Exception e) {
						// Any exception in the wait or launch, including from reading the user
						// type, ends in a generic retry dialog.
						Log.d(TAG, "Exception Occurred: " + e.getMessage());
						showDialog(
								mContext,
								(Activity) mContext,
								"Something going wrong while starting, Please try again.",
								"TMB Notification");
					}
				}
			};
			splashThread.start();
		}//onPostExecute() Ends...
	}//StateTask Ends...
}//SplashActivity Ends...
