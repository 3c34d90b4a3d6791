/*
 * Receives a patient name and ID from the launching intent and shows the name in a header set in
 * the Oxygen-Light font. It forwards both values as extras to HealthDeviceTypeActivity for
 * measurements or to MediaMainActivity for media. Touch listeners on the two main buttons trigger
 * this, and so does onUserButtonClicked for two other button IDs. Each route finishes this
 * activity, and back leads to HealthUserListActivity.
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
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * TMBServiceTypeActivity allows the user either to select "Media Capture" or  "Health Devices" Options
 * so that the corresponding activity with regarding Options selected can be invoke.
 */
public class TMBServiceTypeActivity extends Activity {
	private static final String TAG = TMBServiceTypeActivity.class.getSimpleName();
	private Context mContext;
	private Button mMediaButton;
	private Button mMeasurementButton;
	private TextView mPatientHeaderTxt;
	private TextView mServiceTypeTxt;
	private Typeface mTypeFace;
	private String mPatientName = null;
	private String mPatientID = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate()");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.tmb_service_type);
		// Extras may be absent; then name and ID stay null and are forwarded as null extras.
		Bundle tmpBundle = getIntent().getExtras();
		if (tmpBundle != null) {
			mPatientName = tmpBundle.getString("patientname");
			mPatientID = tmpBundle.getString("patientid");
			Log.d(TAG, "Patient ID: " + mPatientID + ", Patient Name: " + mPatientName);
		}//if ends...
		mContext = this;
		// The font must be loaded before initUI applies it to the labels and buttons.
		mTypeFace = Typeface.createFromAsset(mContext.getAssets(),"Oxygen-Light.ttf");
		// Must run before the listeners below, because it assigns the button fields they use.
		initUI();
		mMeasurementButton.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// Navigation fires on ACTION_DOWN, so it happens on first touch, before any
				// release.
				case MotionEvent.ACTION_DOWN:
					Intent healthActivity = new Intent(TMBServiceTypeActivity.this,HealthDeviceTypeActivity.class);
					healthActivity.putExtra("patientname", mPatientName);
					healthActivity.putExtra("patientid", mPatientID);
			          startActivity(healthActivity);
					 finish();        
					break;
				case MotionEvent.ACTION_UP:
					break;
				}
				// Returning false leaves the event unconsumed, so the button's own touch handling
				// still runs.
				return false;
			}
		});
		mMediaButton.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Intent mediaMainActivity = new Intent(getBaseContext(),MediaMainActivity.class);
					mediaMainActivity.putExtra("patientname", mPatientName);
					mediaMainActivity.putExtra("patientid", mPatientID);
					startActivity(mediaMainActivity);
					finish();
					break;
				case MotionEvent.ACTION_UP:
					break;
				}
				return false;
			}
		});
	}//onCreate() Ends...

	public void initUI() {
		mPatientHeaderTxt =(TextView)findViewById(R.id.userheaderlbl);
		mPatientHeaderTxt.setTypeface(mTypeFace);
		mPatientHeaderTxt.setText(mPatientName);
		mServiceTypeTxt=(TextView)findViewById(R.id.servicetypelbl);
		mServiceTypeTxt.setTypeface(mTypeFace);
		mMeasurementButton =(Button)findViewById(R.id.measurementBtn);
		mMeasurementButton.setTypeface(mTypeFace);
		mMediaButton =(Button)findViewById(R.id.mediaBtn);
		mMediaButton.setTypeface(mTypeFace);
	}//initUI() Ends...
	
	/**
	 * Dispatches on the view's ID: clickHereBtn opens the media screen and userContinueBtn opens
	 * the health device screen. Any other ID only logs.
	 */
	public void onUserButtonClicked(View view) {
		switch (view.getId()) {
		case R.id.clickHereBtn:
			Intent mediaActivity = new Intent(TMBServiceTypeActivity.this,
					MediaMainActivity.class);
			mediaActivity.putExtra("patientname", mPatientName);
			mediaActivity.putExtra("patientid", mPatientID);
			startActivity(mediaActivity);
			finish();
			break;
		case R.id.userContinueBtn:
			Intent healthActivity = new Intent(TMBServiceTypeActivity.this,
					HealthDeviceTypeActivity.class);
			healthActivity.putExtra("patientname", mPatientName);
			healthActivity.putExtra("patientid", mPatientID);
			startActivity(healthActivity);
			finish();
			break;
		default:
			Log.d(TAG, "Default Option!!!");
			break;
		}
	}//onUserButtonClicked() Ends...

	/**
	 * super.onBackPressed already finishes this activity; HealthUserListActivity is then started
	 * no matter which screen launched this one.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		Intent userlistActivity = new Intent(getBaseContext(),HealthUserListActivity.class);
		 startActivity(userlistActivity);
		 finish();
	}//onBackPressed() Ends...
	protected void onDestroy() {
		super.onDestroy();
	}//onDestroy() Ends...
}//TMBServiceTypeActivity Ends...
