/*
 * Shows a start screen for a blood pressure reading and asks the shared command manager to start
 * it. While the reading runs it shows a progress layout and holds a wake lock. The command manager
 * reports events through notificationEvent, which posts them to a handler on the UI thread as
 * message codes 1, 2 or 3. Code 1 opens the data display screen, code 2 returns to the device type
 * screen, and code 3 shows an error on this screen. The command manager and device handler are
 * static, so later instances reuse them, and each onCreate registers the new instance as the
 * listener. Patient and device extras received in the intent are passed on to the next screen.
 */
package com.melnenex.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnenex.btdatamanager.BTErrorHandler;
import com.melnenex.btmanager.BTCommandManager;
import com.melnenex.btmanager.BTDeviceHandler;
import com.melnenex.corelibrary.notificationmanager.AppEventListener;
import com.melnenex.utils.ApplicationData;

import java.io.IOException;

/**
 * This activity displays measurement button for BP Data Capture
 * 
 */
public class HealthDeviceCommandActivity extends Activity implements AppEventListener{
	
	private static final String TAG = HealthDeviceCommandActivity.class.getSimpleName();
	private String mPatientName = "";
	private String mDeviceID = "";
	private String mDeviceType = "";
	
	/**
	 * Static and shared by every instance of this activity; it is fetched in onCreate only while
	 * it is still null.
	 */
	protected static BTDeviceHandler deviceHandlerObj = null;
	
	/**
	 * Created and initialized with the application context once, on the first onCreate that finds
	 * it null; later instances reuse it and only replace its listener.
	 */
	protected static BTCommandManager commandManagerObj = null;
	
	private Button mStartMeasurement, mGoToHome;
	private TextView mMeasurementProgressText, mBPReadingErrorMsgTxt, mPatientNameTxt, mErrorText;
	private ImageView mMeasurementImg;
	private Typeface mTypeFace;
	private SharedPreferences appClose;
	
	private RelativeLayout mOriginalLayout, mMeasuremntProgressLayout;
	
	private PowerManager mPowerManager;
	private WakeLock mWakeLock;
	
	private String mPatientID = null;
	
	final Context mContext = this;
	
	/**
	 * Static and overwritten in each onCreate, so it always points at the most recently created
	 * instance.
	 */
	public static AppEventListener mHealthDeviceCommandActivityListener = null;
	/**
	 * Written inside the posted Runnable for the error event and copied into mReadingErrorMessage
	 * before message 3 is sent.
	 */
	private static String errorDesc = null;
	public static String mErrorDescription = "";
	/**
	 * Set to true when data arrives and reset in onDestroy; elsewhere it is only logged.
	 */
	private boolean isNotificationReceived = false;
	/**
	 * Text appended under the error header when message 3 is handled; notificationEvent assigns it
	 * before sending that message.
	 */
	private String mReadingErrorMessage = "";
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "Inside onCreate()");
		
		mHealthDeviceCommandActivityListener = this;
		appClose = getSharedPreferences("myAppClose", MODE_PRIVATE);
		// A missing key gives the default "abc", and only a case-insensitive "true" calls
		// finish(). finish() does not return early, so the rest of onCreate still runs.
		String flag = appClose.getString("isAppClosed", "abc");
		Log.d(TAG, "Application Close Flag: " + flag);
		if(flag.equalsIgnoreCase("true")){
			finish();
		}
		// Window features must be requested before setContentView, so these calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.health_device_command);
		
		// Without extras the name and device fields stay "" and mPatientID stays null, and those
		// values are forwarded as they are.
		Bundle tmpBundle = getIntent().getExtras();
		if(tmpBundle != null) {
			mPatientName = tmpBundle.getString("patientname");
			mPatientID = tmpBundle.getString("patientid");
			mDeviceID = tmpBundle.getString("deviceid");
			mDeviceType = tmpBundle.getString("devicetype");
			
			Log.d(TAG, "Patient ID: " + mPatientID);
			Log.d(TAG, "Patient Name: " + mPatientName);
			Log.d(TAG, "Device ID: " + mDeviceID);
			Log.d(TAG, "Device Type: " + mDeviceType);
		}
		
		//Initializing the CommandManager...
		if(commandManagerObj == null) {
			commandManagerObj = BTCommandManager.getInstance();
			commandManagerObj.init(getApplicationContext());
		}
		// Runs on every onCreate, so events reach the newest screen even when the manager already
		// existed.
		commandManagerObj.setCommandManagerEventListener(HealthDeviceCommandActivity.this);
		
		if(deviceHandlerObj == null){
			deviceHandlerObj = BTDeviceHandler.getInstance();
		}
		
		initUI();
		
		// Acts on ACTION_DOWN and returns false, so the button's normal touch handling (pressed
		// state, click listeners) still runs after this.
		mStartMeasurement.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					onStartBPReadingButtonClicked();
					break;
				}
				return false;
			}
		});

		mGoToHome.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					onGoHomeButtonClicked();
					break;
				}
				return false;
			}
		});
	}
	
	/**
	 * Initializing the UI components
	 *  
	 */
	private void initUI(){
		
		mTypeFace = Typeface.createFromAsset(mContext.getAssets(), "Oxygen-Light.ttf");
		// The wake lock is only created here; it is not acquired until a measurement starts.
		mPowerManager =(PowerManager)getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen and CPU on during a measurement. It is acquired in
		// showMeasurementDialog and released in showPatientData, handleBTDataError or onDestroy.
		mWakeLock = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
		
		mMeasurementProgressText = (TextView)findViewById(R.id.measurementtext);
		mMeasurementProgressText.setTypeface(mTypeFace);
		
		mPatientNameTxt = (TextView) findViewById(R.id.userNameHdrLbl);
		mPatientNameTxt.setTypeface(mTypeFace);
		mPatientNameTxt.setText(mPatientName);
		
		mBPReadingErrorMsgTxt = (TextView)findViewById(R.id.bpmeasurementerrormsg);
		mBPReadingErrorMsgTxt.setTypeface(mTypeFace);
		mBPReadingErrorMsgTxt.setVisibility(View.GONE);
		
		mErrorText = (TextView)findViewById(R.id.errorBTReading);
		mErrorText.setTypeface(mTypeFace);
		mErrorText.setVisibility(View.GONE);
		
		mMeasurementImg = (ImageView)findViewById(R.id.measurementImgBtn);
		
		mStartMeasurement = (Button) findViewById(R.id.startDeviceBtn);
		mStartMeasurement.setTypeface(mTypeFace);
		
		mGoToHome = (Button) findViewById(R.id.tmpGotoDeviceListBtn);
		mGoToHome.setTypeface(mTypeFace);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "Inside onStart()");
		
		Log.d(TAG, "isAppClosed:"+ApplicationData.getInstance().isAppClosed());
		Log.d(TAG, "Notification Flag: " + isNotificationReceived);		
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "Inside onPause()");
		Log.d(TAG, "Notification Flag: " + isNotificationReceived);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "Inside onResume()");
		
		Log.d(TAG, "Patient Name: " + mPatientName);
		Log.d(TAG, "Patient Id: " + mPatientID);
		
		// Each resume shows the start layout and hides the progress layout, so returning to this
		// screen mid-measurement shows the start button again.
		mOriginalLayout = (RelativeLayout)findViewById(R.id.meaurementoriginal);
		mOriginalLayout.setVisibility(View.VISIBLE);
		
		mMeasuremntProgressLayout = (RelativeLayout)findViewById(R.id.measuremntProgress);
		mMeasuremntProgressLayout.setVisibility(View.GONE);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		Log.d(TAG, "Inside onStop()");
		super.onStop();
	}

	/**
	 * Dispatches a command button click to the matching action.
	 * 
	 * @param view
	 */
	public void onCommandButtonClicked(View view){
		
		// Routes by view id to the same two actions the touch listeners call.
		switch(view.getId()){
		case R.id.tmpGotoDeviceListBtn:
			onGoHomeButtonClicked();
			break;
		
		case R.id.startDeviceBtn:
			onStartBPReadingButtonClicked();
			break;
		
		default:
			Log.d(TAG,"No Command Selected!!!");	
			break;
		}
	}
	
	/**
	 * Method to accept user command - START MEASUREMENT button for device
	 * reading to start with session reading.
	 * 
	 */
	public void onStartBPReadingButtonClicked(){
		// result stays false when the manager is null or startCommand throws, so those cases also
		// reach the failure branch below and leave this screen.
		boolean result = false;
		
		try{
			if(commandManagerObj != null){
				result = commandManagerObj.startCommand();
				Log.d(TAG, "Start Command Result: " + result);
				
				//Displaying the measurement layout...
				showMeasurementDialog();
			}
			else{
				Toast.makeText(getBaseContext(), "Device Not Connected!!!", Toast.LENGTH_SHORT).show();
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		if(result == false){
			Log.d(TAG, "Start Command Failed!!!!");
			Toast.makeText(getBaseContext(),"Device Connection Failed!!!", Toast.LENGTH_SHORT).show();
			
			backToDeviceTypeScreen();
		}
	}
	
	/**
	 * Private method to show BP Measurement Dialog once START MEASUREMENT BUTTON is 
	 * clicked by the user.
	 * 
	 */
	private void showMeasurementDialog(){
		
		Log.d(TAG, "Inside showMeasurementDialog()");
		
		// The layouts are looked up again here rather than relying on the fields set in onResume.
		mOriginalLayout = (RelativeLayout) findViewById(R.id.meaurementoriginal);
		mMeasuremntProgressLayout = (RelativeLayout) findViewById(R.id.measuremntProgress);
		mOriginalLayout.setVisibility(View.GONE);
		mMeasuremntProgressLayout.setVisibility(View.VISIBLE);
		
		try{
			// Exceptions from acquire are only logged, so the measurement layout stays visible
			// even without the lock.
			mWakeLock.acquire();
		}catch(Exception e){
			Log.d(TAG,"Exception Occurred - WakeLock");
		}
		
		Log.d(TAG, "Exitting showMeasurementDialog()");
	}
	
	/**
	 * Activity to be launched ones the BP Data is Received.
	 * 
	 */
	private void showPatientData(){
		Log.d(TAG, "Inside showPatientData()");
		
		isNotificationReceived = true;
		
		try{
			// Releasing a lock that is not held throws, so the release is guarded by isHeld.
			if(mWakeLock.isHeld()){
				mWakeLock.release();
				Log.d("PowerLock","Lock Released");
			}
		}catch(Exception e){
			Log.d("PowerManager","BTDataReceived "+e.toString());
		}
		
		// Patient and device extras are forwarded so the display screen knows which reading to
		// show.
		Intent commandActivity = new Intent(this, PatientHealthDataDisplayActivity.class);
		
		commandActivity.putExtra("patientname", mPatientName);
		commandActivity.putExtra("patientid", mPatientID);
		
		commandActivity.putExtra("deviceid", mDeviceID);
		commandActivity.putExtra("devicetype", mDeviceType);
		
		startActivity(commandActivity);
		// Finishing removes this screen from the back stack, and onDestroy then closes the device
		// connection.
		finish();
	}
	
	/**
	 * Method to accept user command - SHUT DOWN for releasing resources 
	 * and ending connection with bluetooth device.
	 * 
	 */
	public void onShutDownButtonClicked(){
		Log.d(TAG, "Inside onShutDownButtonClicked()");
		
		try{
			if(commandManagerObj != null){
				// Tells the device to shut down before closing the device handler's reader and
				// writer streams.
				commandManagerObj.shutdownCommand();
			}
			if(deviceHandlerObj != null){
				deviceHandlerObj.mBPDeviceReader.close();
				deviceHandlerObj.mBPDeviceWriter.close();
			}
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Method to accept user command to go back to the options screen
	 * on the current Device Command Screen
	 * 
	 */
	public void onGoHomeButtonClicked(){
		Log.d(TAG, "Inside onGoHomeButtonClicked");
		
		if(deviceHandlerObj != null){
			// The connection is closed before navigating, so the device handler no longer has an
			// open link once the next screen starts.
			deviceHandlerObj.closeDeviceConnection();
		}
		
		backToDeviceTypeScreen();
	}
	
	/**
	 * Sending the user back to the device options screen so that user 
	 * can select the desired device for communication.
	 * 
	 */
	private void backToDeviceTypeScreen(){
		Log.d(TAG, "Inside backToDeviceTypeScreen");
		
		// Only the patient extras are passed back; the device id and type are not forwarded here.
		Intent commandActivity = new Intent(this, HealthDeviceTypeActivity.class);
		commandActivity.putExtra("patientname", mPatientName);
		commandActivity.putExtra("patientid", mPatientID);
		startActivity(commandActivity);
		//Ending the Current Activity - Important
		finish();	
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		//Go Back to Prev Screen Option...
		backToDeviceTypeScreen();
	}

	/* (non-Javadoc)
	 * This method will postback the messages into the Message Handler attached with UI Thread.
	 * 
	 * @see com.melnenex.corelibrary.notificationmanager.AppEventListener#notificationEvent(java.lang.String)
	 */
	public boolean notificationEvent(final String appEvent) {
		
		// A null event is only logged, and false is returned in every case.
		if(appEvent != null){
			// The Handler is bound to the main thread, so the Runnable and the message it sends
			// both run there. The resulting action happens two message-loop turns after the event.
			commandActivityHandler.post(new Runnable() {

				public void run() {
					
					// Event strings are compared case-insensitively and mapped to message codes:
					// data received is 1, disconnected is 2, read error is 3.
					if(appEvent.equalsIgnoreCase("PATIENT BP DATA RECEIVED")){
						Log.d(TAG, "Bluetooth Data Received...");
						commandActivityHandler.sendEmptyMessage(1);
					}
					else if(appEvent.equalsIgnoreCase("BT DEVICE GETS DISCONNECTED")){
						Log.d(TAG, "Bluetooth Device Disconnected...");
						commandActivityHandler.sendEmptyMessage(2);
					}
					else if(appEvent.equalsIgnoreCase("ERROR RECEIVING BP DATA")){	
						Log.e(TAG, "BT DATA ERROR...");
						// The code comes from the error-handler singleton and is turned into a
						// text description before this branch decides whether to report it.
						int errorCode = BTErrorHandler.getInstance().getmErrorCode();
						errorDesc = BTErrorHandler.getInstance().resultErrorString(errorCode);
						Log.e(TAG, "Error Code Received: " + errorCode);
						Log.e(TAG, "Error Code Description: " + errorDesc);
						// mReadingErrorMessage is assigned before message 3 is queued, so the
						// handler reads the new text. A null description with any code other than
						// 90 sends nothing, and the progress layout stays on screen.
						if(errorDesc != null){
							Log.d(TAG, "Flipping View - 1!!!");
							mReadingErrorMessage = errorDesc;
							commandActivityHandler.sendEmptyMessage(3);
						}
						else if(errorDesc == null && errorCode == 90){
							Log.d(TAG, "Flipping View - 2!!!");
							mReadingErrorMessage = errorDesc;
							commandActivityHandler.sendEmptyMessage(3);
						}
					}
					else if((appEvent.equalsIgnoreCase("PATIENT DATA SENT TO HEALTHDBSERVER")) ||
									(appEvent.equalsIgnoreCase("DATA SUCCESSFULLY SENT TO HEALTHDBSERVER")) ||
									(appEvent.equalsIgnoreCase("FAILED TO SENT DATA TO HEALTHDBSERVER"))){
						// Network upload events are recognised but only logged; they do not change
						// the screen.
						Log.d(TAG,"Network Event Received!!!");
					}
				}
			});
		}
		else{
			Log.d(TAG, "Blank Notification Received!!!");
		}
		return false;
	}
	
	/**
	 * Created without an explicit Looper while the activity is being constructed on the main
	 * thread, so messages are handled on the UI thread.
	 */
	private Handler commandActivityHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			// Codes 1 to 3 come only from notificationEvent; any other code is logged and ignored.
			switch(msg.what){
			
			case 1:
				Log.d(TAG, "ShowPatient Data Notification Received!!");
				showPatientData();
				break;
				
			case 2:
				Log.d(TAG, "Device Disconnected Notification Received!!");
				// Reported after the screen was left, it comes from the screen's own close of the link.
				if(!isFinishing()){
					btDeviceDisconnected();
				}
				break;
				
			case 3:
				Log.d(TAG, "BP Data Read Error Notification Received!!");
				
				// Switches back from progress to the start layout and replaces the image with the
				// alert icon. The start button is visible again, so the user can retry from this
				// screen.
				mOriginalLayout = (RelativeLayout) findViewById(R.id.meaurementoriginal);
				mMeasuremntProgressLayout = (RelativeLayout) findViewById(R.id.measuremntProgress);
				mMeasuremntProgressLayout.setVisibility(View.GONE);
				mOriginalLayout.setVisibility(View.VISIBLE);
				
				//Display Error Image...
				mMeasurementImg.setImageResource(R.drawable.alert);
				//Display Error...
				mErrorText.setVisibility(View.VISIBLE);
				//Display Error Message...
				mBPReadingErrorMsgTxt.setVisibility(View.VISIBLE);
				mBPReadingErrorMsgTxt.setText("ERROR RECEIVING BP DATA:\n" + mReadingErrorMessage);
				// Releases the wake lock; the user stays on this screen with the error text shown.
				handleBTDataError(mReadingErrorMessage);
					
				break;
				
			default:
				Log.d(TAG, "Default Notification Received!!");
				break;
			}
		}
		
	};
	
	/**
	 * Method to handle BT Data error which occurred during the processing 
	 * of the BP Reading.
	 * 
	 * @param errorDescpassed
	 */
	public void handleBTDataError(String errorDescpassed){
		Log.d(TAG, "Inside handleBTDataError()");
		
		try{
			// Same guarded release as in showPatientData; any exception is logged and not
			// rethrown.
			if(mWakeLock.isHeld()){
				mWakeLock.release();
				Log.d(TAG,"BT Error - Power Lock Released");
			}
		}catch(Exception e){
			Log.d(TAG,"Exception - BT Error Power Lock Release " + e.toString());
		}
	}
	
	/**
	 * Method to disconnect the device in case the device disconnection happens
	 * due to some reason.
	 * 
	 */
	public void btDeviceDisconnected(){
		Log.d(TAG, "BT Device Disconnected method");
		
		// Uses the activity context saved in mContext to show a short notice before leaving.
		Toast.makeText(mContext, "BT Device Disconnected", Toast.LENGTH_SHORT).show();
			
		// Same navigation as backToDeviceTypeScreen: only the patient extras are passed and this
		// activity is finished.
		Intent healthActivity = new Intent(this, HealthDeviceTypeActivity.class);
		healthActivity.putExtra("patientname", mPatientName);
		healthActivity.putExtra("patientid", mPatientID);
		startActivity(healthActivity);
		finish();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "Inside onDestroy()");
		
		try{
			if(deviceHandlerObj != null){
				// Runs on every destroy, including after showPatientData, so the connection is
				// closed whichever screen follows.
				deviceHandlerObj.closeDeviceConnection();
			}
			// A measurement left without data or error (failed start, disconnect, Back) still holds the lock.
			if(mWakeLock.isHeld()){
				mWakeLock.release();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Resets the flag; this instance is not used again after destroy.
		isNotificationReceived = false;
		Log.d(TAG, "isNotificationReceived: " + isNotificationReceived);
	}
	
}
