/*
 * Shows a post-save screen for one patient and offers three exits: back to the device type screen,
 * on to a patient list, or closing the app. The patient name and id come from the launching
 * intent's extras, and the user type comes from the device configuration. Each button acts on
 * touch-down and finishes this activity after starting the next screen. Closing sets Bluetooth on
 * or off from a stored preference, records a close flag in shared preferences, launches
 * CloseAppActivity in a fresh task and then ends the process.
 */
package com.melnenex.main;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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

public class SaveDataUploadLater extends Activity {
	private static final String TAG= SaveDataUploadLater.class.getSimpleName();
	private TextView patientNameTxt, mUploadCompleteTxt;
	/**
	 * Stay empty strings when the intent has no extras; both are forwarded unchanged to the device
	 * type screen.
	 */
	private String mPatientName="", mPatientID="";
	private String patientType;
	private Button mGotoDeviceListBtn, mGotoPatientListBtn,mCloseAppButton;	
	private BluetoothAdapter mBluetoothAdapter;
	private Typeface mTypeFace;	 
	private Context mContext=this;
	/**
	 * Preferences file holding the Bluetooth flag read on close and the "isAppClosed" marker
	 * written on close.
	 */
	private SharedPreferences appClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.save_data_upload_later);		
		appClose = getSharedPreferences("myAppClose", MODE_PRIVATE);
		
		Bundle tmpBundle = this.getIntent().getExtras();
		if(tmpBundle!=null){
			mPatientName = tmpBundle.getString("patientname");
			mPatientID = tmpBundle.getString("patientid");
			Log.d(TAG, "Patient ID: "+mPatientID);
			Log.d(TAG, "Patient Name: "+mPatientName);
		}
		// Captured once at creation, so the patient-list button branches on the user type as it
		// was when this screen opened.
		patientType = DeviceDataHandler.getInstance(mContext)
				.getConfigurationInfo().getmUserType().toString();
		
		mTypeFace = Typeface.createFromAsset(mContext.getAssets(), "Oxygen-Light.ttf");
		patientNameTxt = (TextView)findViewById(R.id.userNameHdrLbl);
		patientNameTxt.setTypeface(mTypeFace);
		patientNameTxt.setText(mPatientName);
		
		mUploadCompleteTxt = (TextView)findViewById(R.id.uploadcompletelbl);
		mUploadCompleteTxt.setTypeface(mTypeFace);
		
		mCloseAppButton = (Button)findViewById(R.id.closeAppBtn);
		mCloseAppButton.setTypeface(mTypeFace);
		// Reacts on ACTION_DOWN, not on release; returning false leaves the event unconsumed.
		mCloseAppButton.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.d(TAG, "CloseApp Button Clicked!!!");
					try{
						// Restore the Bluetooth state saved in preferences before closing
						String isbluetoothenabledflag = appClose.getString("false","abc");
						Log.d(TAG," Blue Tooth Enables FLag : "+isbluetoothenabledflag);
						if(isbluetoothenabledflag.equalsIgnoreCase("true")){
							mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
							if (mBluetoothAdapter != null) {
								if(!mBluetoothAdapter.isEnabled()){
									boolean  result = mBluetoothAdapter.enable();
									Log.d(TAG,"Bluetooth Enable Result: "+result);
								}
							}
						}else{
							mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
							if (mBluetoothAdapter != null) {
								if(mBluetoothAdapter.isEnabled()){
									boolean result =  mBluetoothAdapter.disable();
									Log.d(TAG,"Bluetooth Disable  Result: "+result);
								}
							}
						}
					}catch(Exception e){
						Log.e(TAG,"Exception in Enable/ Disable Bluetooth"+e.toString());
					}
					
					// commit writes synchronously, so the marker is on disk before System.exit
					// below ends the process.
					Editor editor = appClose.edit();
					editor.putString("isAppClosed","true");
					editor.commit();
					// Order matters: CloseAppActivity is launched first, then this activity
					// finishes, then the process exits.
					attemptCloseApp();
					finish();
					System.exit(0);
					Log.d(TAG,"##############DONE EXIT################");
					break;
				default:
					break;
			}
				return false;
			}
		});
		
		mGotoDeviceListBtn = (Button)findViewById(R.id.saveDataDeviceListBtn);
		mGotoDeviceListBtn.setTypeface(mTypeFace);
		mGotoDeviceListBtn.setOnTouchListener(new OnTouchListener(){
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.d(TAG, "patient type : " + patientType);

					// Carries the same patient name and id back to the device type screen; finish
					// removes this screen from the back stack.
					Intent gotoHomeActivity = new Intent(
							SaveDataUploadLater.this,
							HealthDeviceTypeActivity.class);
					gotoHomeActivity.putExtra("patientname",
							mPatientName);
					gotoHomeActivity.putExtra("patientid",
							mPatientID);
					startActivity(gotoHomeActivity);
					finish();
					break;
				default:
					break;
				}
				return false;
			}
			
		});
		mGotoPatientListBtn = (Button)findViewById(R.id.saveDataPatientListBtn);
		mGotoPatientListBtn.setTypeface(mTypeFace);
		mGotoPatientListBtn.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:	
					Log.d(TAG, "patient type : " +patientType);
					
					// HC and CP users go to the patient search list; every other type goes to the
					// health user list, comparing without case.
					if(patientType.equalsIgnoreCase(PatientTypeEnum.HC.toString()) ||
							patientType.equalsIgnoreCase(PatientTypeEnum.CP.toString())){
							Intent gotoPatientListActivity = new Intent(SaveDataUploadLater.this,
									SearchPatientListActivity.class);
							startActivity(gotoPatientListActivity);						
							finish();
						}else {
							
							Intent gotoPatientListActivity = new Intent(SaveDataUploadLater.this,
									HealthUserListActivity.class);
							startActivity(gotoPatientListActivity);						
							finish();
						}
					
					break;
				default:
					break;
			}
				// Unlike the other two buttons, this listener consumes every touch event,
				// including ones it does nothing with.
				return true;				
			}
		});
	}
	
	/**
	 * Handles only the closeAppBtn id and just finishes, with no Bluetooth change, preference
	 * write or process exit.
	 */
	public void onUserButtonClicked(View view){
		switch(view.getId()){
			case R.id.closeAppBtn:
				Log.d(TAG, "Close App Button Clicked - Finishing App!!!");
				finish();
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onBackPressed() {
		Log.d(TAG, "Back Button Pressed!!!");		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy()");
		// Set on every destruction, including when the navigation buttons call finish.
		ApplicationData.getInstance().setAppClosed(true);
		Log.d(TAG, "App Closed Flag:"+ApplicationData.getInstance().isAppClosed());
	}
	
	public void attemptCloseApp(){
        Application app = this.getApplication();

        // NEW_TASK is required when starting from the Application context; with CLEAR_TASK the
        // existing task is cleared before CloseAppActivity starts.
        Intent intent=new Intent(app, CloseAppActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
	}
}
