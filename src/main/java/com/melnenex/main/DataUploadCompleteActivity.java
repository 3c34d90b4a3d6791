/*
 * Final screen after a health data upload, offering three ways on: back to the device list for the
 * same patient, on to a patient list chosen by user type, or closing the app. onCreate reads the
 * user type from DeviceDataHandler's configuration and the patient name and ID from the launching
 * intent, then gives each button its own touch listener. The close path sets Bluetooth according
 * to a value in the "myAppClose" preferences and records the close there. It then launches
 * CloseAppActivity on a cleared task and ends the process. onDestroy marks ApplicationData as
 * closed whenever this screen is destroyed.
 */
package com.melnenex.main;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.melnenex.devicedata.DeviceDataHandler;
import com.melnenex.utils.ApplicationData;
import com.melnenex.webservice.PatientTypeEnum;

public class DataUploadCompleteActivity extends Activity {

	private static final String TAG = DataUploadCompleteActivity.class.getSimpleName();
	private TextView mPatientNameTxt;
	private TextView	mUploadComplete;
	private Button		mGotoDeviceListBtn;
	private Button		mGotoPatientListBtn;
	private Typeface	tf;
	private Button mCloseButton;

	private SharedPreferences mAppClose;
	private BluetoothAdapter mBluetoothAdapter;
	
	private String mPatientName = "";
	private String mPatientID = "";
	private Context mContext = this;
	private String mPatientType = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.health_data_upload_complete);
		
		mAppClose = getSharedPreferences("myAppClose", MODE_PRIVATE);
		// Read once, before the listeners exist. The patient list button compares against this
		// string, so a type whose text matches HC or CP, ignoring case, selects the search list.
		mPatientType  = DeviceDataHandler.getInstance(mContext).getConfigurationInfo().getmUserType().toString();
		
		Bundle tmpBundle = getIntent().getExtras();
		if(tmpBundle != null){
			mPatientName = tmpBundle.getString("patientname");
			mPatientID = tmpBundle.getString("patientid");
			Log.d(TAG, "Patient ID: "+mPatientID);
			Log.d(TAG, "Patient Name: "+mPatientName);

		}

		
		tf = Typeface.createFromAsset(mContext.getAssets(), "Oxygen-Light.ttf");
		
		mPatientNameTxt = (TextView) findViewById(R.id.userNameHdrLbl);
		mPatientNameTxt.setTypeface(tf);
		mPatientNameTxt.setText(mPatientName);
		
		mUploadComplete = (TextView)findViewById(R.id.uploadcompletelbl);
		mUploadComplete.setTypeface(tf);
		
		mGotoDeviceListBtn = (Button)findViewById(R.id.devicelistbtn);
		mGotoDeviceListBtn.setTypeface(tf);
		
		// Fires on ACTION_DOWN and returns false, so the touch is not consumed. The same patient
		// name and ID go back to HealthDeviceTypeActivity.
		mGotoDeviceListBtn.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					Log.d(TAG, "patient type : "+ mPatientType);
					
					Intent gotoHomeActivity = new Intent(DataUploadCompleteActivity.this,HealthDeviceTypeActivity.class);
					gotoHomeActivity.putExtra("patientname", mPatientName);
					gotoHomeActivity.putExtra("patientid", mPatientID);
					startActivity(gotoHomeActivity);
					finish();
					break;
				}
				return false;
			}
		});
		
		
		mGotoPatientListBtn = (Button)findViewById(R.id.patientListbtn);
		mGotoPatientListBtn.setTypeface(tf);
		
		// Unlike the other buttons, this one acts on ACTION_UP and returns true, consuming every
		// touch event. HC and CP user types go to SearchPatientListActivity and any other type
		// goes to HealthUserListActivity; neither target receives the patient extras.
		mGotoPatientListBtn.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent event) { 
				switch(event.getAction()){
					case MotionEvent.ACTION_UP:
						 if(mPatientType.equalsIgnoreCase(PatientTypeEnum.HC.toString())|| mPatientType.equalsIgnoreCase(PatientTypeEnum.CP.toString())){
							Intent gotoHomeActivity = new Intent(DataUploadCompleteActivity.this,SearchPatientListActivity.class); 
							startActivity(gotoHomeActivity);
							finish();
						}else{
							Intent gotoHomeActivity= new Intent(DataUploadCompleteActivity.this,HealthUserListActivity.class); 
							startActivity(gotoHomeActivity);
							finish();
						}
						break;
				}
				return true;
			}
		});
		
		//CloseApp Button
		mCloseButton = (Button)findViewById(R.id.closeAppBtn);
		mCloseButton.setTypeface(tf);
		
		//CloseApp Button Listener
					mCloseButton.setOnTouchListener(new OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							switch(event.getAction()){
							case MotionEvent.ACTION_DOWN:
								Log.d(TAG, "CloseApp Button Clicked!!!");
								
								try{
									// Looks up the preference stored under the key "false", with
									// "abc" as the default. Only a stored value equal to "true",
									// ignoring case, turns Bluetooth on when it is off. Any other
									// value, including the default, turns it off when it is on.
									// Any exception here is logged, so the close still proceeds.
									String isbluetoothenabledflag = mAppClose.getString("false","abc");
									Log.d(TAG, " Bluetooth Enables Flag : "+isbluetoothenabledflag );

									if(isbluetoothenabledflag.equalsIgnoreCase("true")){
										mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
										if(mBluetoothAdapter != null)
										{
											if(!mBluetoothAdapter.isEnabled())
											{
												boolean result = mBluetoothAdapter.enable();
												Log.d(TAG, "Bluetooth Enable Result: "+result);
											}
										}
									}
									else {
										mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
										if(mBluetoothAdapter != null)
										{
											if(mBluetoothAdapter.isEnabled())
											{
												boolean result = mBluetoothAdapter.disable();
												Log.d(TAG, "Bluetooth Disable  Result: "+result);
											}
										}
									}
								}catch(Exception e){
									Log.e(TAG, "Exception in Enable/ Disable Bluetooth" + e.toString());
								}
								
								 // commit writes synchronously, so the flag is saved before
								 // System.exit ends the process a few lines below.
								 SharedPreferences.Editor editor = mAppClose.edit();
								 editor.putString("isAppClosed","true");
								 editor.commit();
								attemptCloseApp();
								finish();
								System.exit(0);
								Log.d(TAG, "##############DONE EXIT################");
								
								break;
							}
							return false;
						}
					});

	}
	
	/**
	 * Starts from the Application context, which is why FLAG_ACTIVITY_NEW_TASK is required.
	 * FLAG_ACTIVITY_CLEAR_TASK removes every activity in that task, and CloseAppActivity finishes
	 * at once, leaving the stack empty.
	 */
	public void attemptCloseApp(){
		Application app = getApplication();
		Intent  intent = new Intent(app, CloseAppActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		app.startActivity(intent);
		
	}
	
	/**
	 * Handles only closeAppBtn, and only by finishing this activity. It skips the Bluetooth and
	 * preference steps of the close touch listener, and it ignores other views.
	 */
	public void onUserButtonClicked(View view) {
		switch (view.getId()) {
		case R.id.closeAppBtn:
			Log.d(TAG, "Close App Button Clicked - Finishing App!!!");
			finish();
			break;
		default:
			break;
		}
				
	}
	
	/**
	 * Does not call super, so the back key leaves the user on this screen.
	 */
	@Override
	public void onBackPressed() {
        Log.d(TAG, "Back Button Pressed!!!");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy()");
		// Runs on every destroy, including after the navigation buttons call finish, so the closed
		// flag is set on those paths as well.
		ApplicationData.getInstance().setAppClosed(true);
		Log.d(TAG, "App Closed Flag:"+ApplicationData.getInstance().isAppClosed());
	}
	
	

}
